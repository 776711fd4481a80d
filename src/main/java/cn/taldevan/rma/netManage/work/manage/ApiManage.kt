/*
 * Lazily created singleton that builds the Retrofit ApiService on first use and forwards banner
 * requests to it.
 */
package cn.taldevan.rma.netManage.work.manage

import cn.taldevan.rma.netManage.work.service.ApiService
import cn.taldevan.rma.view.base.utils.RetrofitClient

class ApiManage {

    companion object {
        @Volatile
        private var apiManage: ApiManage? = null
        fun getInstance() =
            apiManage ?: synchronized(this) { apiManage ?: ApiManage().also { apiManage = it } }
    }

    /**
     * Built on the first getBannerData call, not when the instance is created.
     */
    private val mService by lazy {
        RetrofitClient.getInstance().create(ApiService::class.java)
    }

    suspend fun getBannerData() = mService.getBanner()

}
