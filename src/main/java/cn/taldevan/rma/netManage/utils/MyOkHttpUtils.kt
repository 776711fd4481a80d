/*
 * Wraps the OkHttpUtils request builders to send GET, form POST and JSON POST requests, with the
 * result delivered to a callback passed in by the caller. query picks a request style from a type
 * code and hands off to the private queryGet or queryPost, or to the public queryPostJson; the
 * other public methods build their requests themselves. Most requests carry the stored token as an
 * Authorization header, but queryCommon and queryGetForUrl send none. Every method checks the URL
 * first and returns without calling back if the check fails.
 */
package cn.taldevan.rma.netManage.utils

import cn.taldevan.rma.netManage.base.ResponseCallback
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.MediaType
import org.json.JSONException
import org.json.JSONObject

class MyOkHttpUtils {
    @Throws(JSONException::class)
    fun queryCommon(URL: String, params: Map<String, String>, statementid: String, callback: StringCallback) {
        if (!URL.contains("http") && !URL.contains("https")) {
            LogUtils.e("Expected URL scheme 'http' or 'https' but no colon was found")
            return
        }
        // Each param becomes a string field of one JSON object, sent in the data query parameter
        // next to statementid; for example, {id=7} gives data={"id":"7"}.
        val jsonObject = JSONObject()
        for (entry in params.entries) {
            jsonObject.put(entry.key, entry.value)
        }
        OkHttpUtils
            .get()
            .url(URL)
            .addHeader("Content-Type", "application/json")
            .addParams("statementid",statementid)
            .addParams("data", jsonObject.toString())
            .build()
            .execute(callback)
    }

    fun query(URL: String, params: Map<String, String>, type: String, callback: ResponseCallback<*>) {
        // An empty URL returns silently, before the logged scheme check runs.
        if (URL.isEmpty()) return
        if (!URL.contains("http") && !URL.contains("https")) {
            LogUtils.e("Expected URL scheme 'http' or 'https' but no colon was found")
            return
        }
        // Type 1 sends a GET, 2 a form POST and 3 a JSON POST; any other code sends nothing and
        // never calls back.
        when (type) {
            "1" -> {
                LogUtils.eTag("dasdjhasdkjshakjds", params)
                queryGet(URL, callback, params)
            }
            "2" -> queryPost(URL, callback, params)
            "3" -> queryPostJson(URL, callback, params)
        }
    }


    /**
     * @param address  请求地址
     * @param callback 回调
     * @param params   get参数
     * @desc get请求
     */
    private fun queryGet(address: String, callback: ResponseCallback<*>?, params: Map<String, String>) {
        if (!address.contains("http") && !address.contains("https")) {
            LogUtils.e("Expected URL scheme 'http' or 'https' but no colon was found")
            return
        }
        // The token is read from SPUtils on every call, so a token saved after login applies to
        // the next request.
        OkHttpUtils.get().url(address)
            .params(params)
            .addHeader("Authorization", SPUtils.getInstance().getString("token"))
            .build()
            .execute(callback)
    }

    fun queryGetForUrl(URL: String, callback: ResponseCallback<*>, params: Map<String, String>) {
        if (!URL.contains("http") && !URL.contains("https")) {
            LogUtils.e("Expected URL scheme 'http' or 'https' but no colon was found")
            return
        }
        // Unlike queryGet, this adds no Authorization header.
        OkHttpUtils.get().url(URL)
            .params(params)
            .build()
            .execute(callback)
    }


    /**
     * @param url      请求地址
     * @param callback 回调
     * @param params   post参数
     * @desc post请求
     */
    private fun queryPost(url: String, callback: ResponseCallback<*>?, params: Map<String, String>) {
        if (!url.contains("http") && !url.contains("https")) {
            LogUtils.e("Expected URL scheme 'http' or 'https' but no colon was found")
            return
        }
        // Params go as form fields in the request body rather than in the URL.
        OkHttpUtils.post()
            .url(url)
            .params(params)
            .addHeader("Authorization", SPUtils.getInstance().getString("token"))
            .build()
            .execute(callback)
    }


    /**
     * @desc post请求
     */
    fun queryPostJson(URL: String, callback: ResponseCallback<*>, params: Map<String, Any?>) {
        if (!URL.contains("http") && !URL.contains("https")) {
            LogUtils.e("Expected URL scheme 'http' or 'https' but no colon was found")
            return
        }
        // Values are Any?, so numbers and booleans are written as JSON numbers and booleans, not
        // as strings as in queryCommon.
        val jsonObject = JSONObject()
        for (entry in params.entries) {
            jsonObject.put(entry.key, entry.value)
        }
        OkHttpUtils.postString()
            .url(URL)
            .content(jsonObject.toString())
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .addHeader("Authorization", SPUtils.getInstance().getString("token"))
            .build()
            .execute(callback)
    }
}
