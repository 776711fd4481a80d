package cn.taldevan.rma.view.base.utils

import cn.taldevan.rma.netManage.base.interceptor.LoggingInterceptor
import com.blankj.utilcode.util.SPUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit instance ApiManage creates its services from: the stored query address
 * ("goCommonSearchUrl") as base URL, Gson for bodies, each request logged.
 */
object RetrofitClient {
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(SPUtils.getInstance().getString("goCommonSearchUrl").trimEnd('/') + "/")
            .client(OkHttpClient.Builder().addNetworkInterceptor(LoggingInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun getInstance(): Retrofit = retrofit
}
