package cn.taldevan.rma.netManage.base.interceptor

import com.blankj.utilcode.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each HTTP exchange: method and URL, then status code and time taken.
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        LogUtils.dTag("HTTP", "--> ${request.method()} ${request.url()}")
        val response = chain.proceed(request)
        LogUtils.dTag("HTTP", "<-- ${response.code()} ${request.url()} (${(System.nanoTime() - start) / 1_000_000} ms)")
        return response
    }
}
