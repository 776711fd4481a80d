/*
 * Process-wide singleton that forwards banner requests to ApiManage; the first getInstance call
 * fixes which ApiManage is used, and later arguments are ignored. getBannerList goes through the
 * inherited cacheNetCall wrapper, while the other two return the raw result.
 */
package cn.taldevan.rma.netManage.work

import cn.taldevan.rma.netManage.base.BaseModel
import cn.taldevan.rma.netManage.work.manage.ApiManage

class ApiRepository private constructor(private val apiManage: ApiManage): BaseModel() {

    companion object {
        @Volatile
        private var INSTANCE: ApiRepository? = null
        fun getInstance(apiManage: ApiManage) =
            INSTANCE ?: synchronized(this) { INSTANCE ?: ApiRepository(apiManage).also { INSTANCE = it } }
    }

    //cacheNetCall拦截器的使用--接口过程添加移动缓存
    suspend fun getBannerList() = cacheNetCall {
        apiManage.getBannerData()
    }

    //更简单的返回方式
    suspend fun getBannerList1() = apiManage.getBannerData()

    //更简单的返回方式
    suspend fun getBanner() = apiManage.getBannerData()
}
