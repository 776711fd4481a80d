/*
 * Maps any throwable from a network call to a ResponseThrowable, so callers handle one error type
 * with a code and a message. HTTP, JSON parsing, connection, SSL, timeout and unknown-host
 * failures each get a fixed ERROR entry, and anything else becomes UNKNOWN.
 */
package cn.taldevan.rma.netManage.base

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

object ExceptionHandle {
    fun handleException(e: Throwable): ResponseThrowable {
        return when (e) {
            is ResponseThrowable -> {
                // Returned as is, so an error that is already mapped is not wrapped again.
                e
            }
            is HttpException -> {
                ResponseThrowable(ERROR.HTTP_ERROR, e)
            }
            is JsonParseException
            , is JSONException
            , is ParseException
            , is MalformedJsonException -> {
                ResponseThrowable(ERROR.PARSE_ERROR, e)
            }
            is ConnectException -> {
                ResponseThrowable(ERROR.NETWORD_ERROR, e)
            }
            is SSLException -> {
                ResponseThrowable(ERROR.SSL_ERROR, e)
            }
            is SocketTimeoutException -> {
                ResponseThrowable(ERROR.TIMEOUT_ERROR, e)
            }
            is UnknownHostException -> {
                ResponseThrowable(ERROR.TIMEOUT_ERROR, e)
            }
            else -> {
                //未知错误
                if (!e.message.isNullOrEmpty()) {
                    // A non-empty message replaces the UNKNOWN text but keeps its code.
                    ResponseThrowable(ERROR.UNKNOWN.key, e.message!!, e)
                } else {
                    ResponseThrowable(ERROR.UNKNOWN, e)
                }
            }
        }
    }
}
