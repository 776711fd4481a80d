/*
 * Retrofit description of the banner endpoint, a suspending GET to banner/json relative to the
 * client's base URL.
 */
package cn.taldevan.rma.netManage.work.service

import cn.taldevan.rma.netManage.data.BannerBean
import cn.taldevan.rma.view.base.app.BaseResult
import retrofit2.http.GET

interface ApiService {

    @GET("banner/json")
    suspend fun getBanner(): BaseResult<List<BannerBean>>

}
