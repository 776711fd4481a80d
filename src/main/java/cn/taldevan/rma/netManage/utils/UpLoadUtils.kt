package cn.taldevan.rma.netManage.utils

import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Uploads a picked picture as a multipart form (field "file") to the upload service. The reply
 * text (a JSON array of {filePath}) or the failure is handed to the callback on the activity's
 * UI thread.
 */
class UpLoadUtils(private val activity: Activity) {

    /**
     * @param time timeout of the connection, the upload and the reply, in milliseconds
     * @param url  upload address, by default the stored "uploadUrl"
     */
    fun uploadPicture(
        file: File,
        callback: StringCallback,
        time: Double = 10000.0,
        url: String = SPUtils.getInstance().getString("uploadUrl")
    ) {
        if (!url.contains("http")) {
            LogUtils.e("Expected URL scheme 'http' or 'https' but no colon was found")
            return
        }
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/*"), file))
            .build()
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", SPUtils.getInstance().getString("token"))
            .post(body)
            .build()
        val ms = time.toLong()
        OkHttpClient.Builder()
            .connectTimeout(ms, TimeUnit.MILLISECONDS)
            .writeTimeout(ms, TimeUnit.MILLISECONDS)
            .readTimeout(ms, TimeUnit.MILLISECONDS)
            .build()
            .newCall(request)
            .enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    activity.runOnUiThread { callback.onError(call, e, 0) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val text = response.body()?.string() ?: ""
                    activity.runOnUiThread {
                        if (response.isSuccessful) callback.onResponse(text, 0)
                        else callback.onError(call, IOException("HTTP ${response.code()}"), 0)
                    }
                }
            })
    }
}
