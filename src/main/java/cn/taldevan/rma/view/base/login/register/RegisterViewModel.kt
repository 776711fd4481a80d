/*
 * Drives the registration screen by calling the open API, whose base URL is read from SPUtils
 * under the key openApiUrl, and reports results through LiveData fields and Boolean callbacks.
 * getVerificationCode stamps the current time into timeMills and uses it as the sid for the image
 * code. requestEnterpriseInfo later sends that same timeMills value as its sid, so the image code
 * should be fetched before an enterprise registration. Both registration methods move
 * loadingDialogStatus from in-flight to success or failure. queryUserNodeCfgAndStatus and
 * getAgreementIds supply the agreement id list that both registrations send.
 */
package cn.taldevan.rma.view.base.login.register

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.global.data.VerificationCodeData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.Gson
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import mtp.polymer.com.autowidget.utils.TaskUiModel

import okhttp3.Call
import okhttp3.MediaType

class RegisterViewModel : BaseViewModel() {

    /**
     * Set only by the registration methods: in-flight when a request starts, then success or
     * failed when its callback runs; sendCode and getVerificationCode leave it untouched.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /**
     * Holds the msg field of the image-code response, and is overwritten with the response msg
     * after a successful registration as well.
     */
    val imageCode = MutableLiveData<String>()
    /**
     * Timestamp used as the sid of the last image-code request; stays null until
     * getVerificationCode has run, and requestEnterpriseInfo reads it back.
     */
    val timeMills = MutableLiveData<String>()
    /**
     * Receives the node list only when the query succeeds; on failure no value is posted, so
     * observers keep whatever they last saw.
     */
    val userNodeCfgAndStatus = MutableLiveData<List<UserNodeCfgAndStatusData>>()

    /**
     * Does nothing if the application instance or its accountManager is null, because both are
     * reached through safe calls.
     */
    fun queryUserNodeCfgAndStatus() {
        val paramsMap = mutableMapOf<String, String>()
        paramsMap["nodetype"] = "1"
        MyApplication.instance?.accountManager?.queryUserNodeCfgAndStatusGetForUrl(paramsMap) { isSuccess, list, message ->
            if (isSuccess) {
                userNodeCfgAndStatus.postValue(list)
            }
        }
    }

    /**
     * Keeps the input order and size, including duplicates; a null agreementid becomes 0, so ids 3
     * and null give [3, 0].
     */
    fun getAgreementIds(dataList: List<UserNodeCfgAndStatusData>): List<Int> {
        val list = mutableListOf<Int>()
        dataList.forEach {
            list.add(it.agreementid?.toInt() ?: 0)
        }
        return list
    }

    /**
     * 获取图形验证码
     */
    fun getVerificationCode() {
        // The timestamp is posted before the URL check, so timeMills changes even when no request
        // is sent.
        val nowMills = TimeUtils.getNowMills().toString()
        timeMills.postValue(nowMills)
        val openApiUrl = SPUtils.getInstance().getString("openApiUrl")
        // Without a stored base URL the method returns quietly, leaving imageCode unchanged and
        // giving the caller no error.
        if (openApiUrl == null || openApiUrl.isEmpty()) {
            return
        }
        OkHttpUtils
                .get()
                .url(SPUtils.getInstance().getString("openApiUrl") + "/verifycode/vcode")
                .addParams("type", "0")
                .addParams("sid", nowMills)
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        val vcData = Gson().fromJson(response, VerificationCodeData::class.java)
                        if (vcData.success) {
                            // Uses setValue rather than postValue, which LiveData accepts only on
                            // the main thread.
                            imageCode.value = vcData.msg
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        // Failures are only logged, so imageCode keeps its previous value.
                        LogUtils.d("dhasfhkajhlka", e?.message)
                    }

                })
    }

    /**
     * 企业注册
     */
    fun requestEnterpriseInfo(
        listAgreementID: List<Int>,
        username: String,
        vcode: String,
        logincode: String,
        loginpwd: String,
        mobilephone: String,
        cardfrontphotourl: String,
        isSuccess: ((isSuccess: Boolean) -> Unit)
    ) {
        // Set before the body is built so the loading state shows for the whole request.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        val jsonObject = JSONObject()
        jsonObject["vcode"] = vcode
        jsonObject["username"] = username
        jsonObject["listAgreementID"] = listAgreementID
        jsonObject["logincode"] = logincode
        // The password is sent Base64-encoded, not as plain text.
        jsonObject["loginpwd"] = EncodeUtils.base64Encode(loginpwd)
        jsonObject["mobilephone"] = mobilephone
        jsonObject["cardfrontphotourl"] = cardfrontphotourl
        // Reads the sid from the last getVerificationCode call; if that never ran, this field is
        // null.
        jsonObject["sid"] = timeMills.value
        jsonObject["isaudit"] = "0"
        jsonObject["userinfotype"] = "2"
        jsonObject["openmode"] = "5"

        OkHttpUtils
                .postString()
                .url(SPUtils.getInstance().getString("openApiUrl") + "/onlineopen/userInfo/add3")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toJSONString())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        loadingDialogStatus.value = TaskUiModel.failed(Throwable(e?.message))
                        LogUtils.d("dhasfhkajhlka", e?.message)
                    }

                    // Only the success branch invokes the caller's callback; a failed response or
                    // a network error reports through loadingDialogStatus alone, and isSuccess is
                    // never called with false.
                    override fun onResponse(response: String?, id: Int) {
                        LogUtils.d("dhasfhkajhlkasuccess", response)
                        val vcData = Gson().fromJson(response, VerificationCodeData::class.java)
                        if (vcData.isSuccess) {
                            loadingDialogStatus.value = TaskUiModel.success("注册成功")
                            isSuccess.invoke(true)
                            // The response msg replaces the image code after the success state and
                            // callback have already fired.
                            imageCode.value = vcData.msg
                        } else {
                            // The server's message is wrapped in InteractiveException so observers
                            // can show it as the failure reason.
                            loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(vcData.message))
                        }
                    }

                })
    }



    /**
     * 个人注册
     */
    fun requestPersonalInfo(
        listAgreementID: List<Int>,
        vcode: String,
        refernum: String = "",
        loginpwd: String,
        mobilephone: String,
        isSuccess: ((isSuccess: Boolean) -> Unit)
    ) {
        // Unlike the enterprise request, personal registration sends no sid, so it does not depend
        // on getVerificationCode having run.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // With an empty refernum, which is also the default, the refernum key is left out of the
        // body entirely; the two branches are otherwise the same.
        if (refernum.isEmpty()) {
            val jsonObject = JSONObject()
            jsonObject["vcode"] = vcode
            jsonObject["listAgreementID"] = listAgreementID
            jsonObject["loginpwd"] = EncodeUtils.base64Encode(loginpwd)
            jsonObject["mobilephone"] = mobilephone
            jsonObject["isaudit"] = "1"
            jsonObject["userinfotype"] = "1"
            jsonObject["openmode"] = "5"
            OkHttpUtils
                    .postString()
                    .url(SPUtils.getInstance().getString("openApiUrl") + "/onlineopen/userInfo/add3")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonObject.toJSONString())
                    .build()
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            loadingDialogStatus.value = TaskUiModel.failed(Throwable(e?.message))
                            LogUtils.d("dhasfhkajhlka", e?.message)
                        }

                        override fun onResponse(response: String?, id: Int) {
                            LogUtils.d("dhasfhkajhlkasuccess", response)
                            val vcData = Gson().fromJson(response, VerificationCodeData::class.java)
                            if (vcData.isSuccess) {
                                // The callback runs after the success state is set, in the same
                                // order as the enterprise flow.
                                loadingDialogStatus.value = TaskUiModel.success("注册成功，请前往登录")
                                isSuccess.invoke(true)
                                imageCode.value = vcData.msg
                            } else {
                                loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(vcData.message))
                            }
                        }

                    })
        } else {
            val jsonObject = JSONObject()
            jsonObject["vcode"] = vcode
            jsonObject["listAgreementID"] = listAgreementID
            // Only this branch adds refernum; every other field and both callbacks match the
            // branch above.
            jsonObject["refernum"] = refernum
            jsonObject["loginpwd"] = EncodeUtils.base64Encode(loginpwd)
            jsonObject["mobilephone"] = mobilephone
            jsonObject["isaudit"] = "1"
            jsonObject["userinfotype"] = "1"
            jsonObject["openmode"] = "5"

            OkHttpUtils
                    .postString()
                    .url(SPUtils.getInstance().getString("openApiUrl") + "/onlineopen/userInfo/add3")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonObject.toJSONString())
                    .build()
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            loadingDialogStatus.value = TaskUiModel.failed(Throwable(e?.message))
                            LogUtils.d("dhasfhkajhlka", e?.message)
                        }

                        override fun onResponse(response: String?, id: Int) {
                            LogUtils.d("dhasfhkajhlkasuccess", response)
                            val vcData = Gson().fromJson(response, VerificationCodeData::class.java)
                            if (vcData.isSuccess) {
                                loadingDialogStatus.value = TaskUiModel.success("注册成功，请前往登录")
                                isSuccess.invoke(true)
                                imageCode.value = vcData.msg
                            } else {
                                loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(vcData.message))
                            }
                        }

                    })
        }
    }

    /**
     * 验证码
     */
    fun sendCode(pnonenumber: String, isSuccess: ((isSuccess: Boolean) -> Unit)) {
        // Unlike the registration methods, this does not change loadingDialogStatus; its outcome
        // is reported only through the callback.
        OkHttpUtils
                .get()
                .url(SPUtils.getInstance().getString("openApiUrl") + "/verifycode/identifyCode/${pnonenumber}")
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        LogUtils.d("dhasfhkajhlka", e?.message)
                        // Network errors report false to the caller, so the callback fires on
                        // every outcome here.
                        isSuccess.invoke(false)
                    }

                    override fun onResponse(response: String?, id: Int) {
                        LogUtils.d("dhasfhkajhlka", response)
                        val vcData = Gson().fromJson(response, VerificationCodeData::class.java)
                        // The safe call yields false both when parsing gives null and when the
                        // server reports failure.
                        isSuccess.invoke(vcData?.isSuccess == true)
                    }

                })
    }
}
