/*
 * Backs a reset-password screen: a phone number and verification code are checked, either against
 * a server endpoint or through the application's account manager, and a new password is then
 * submitted. Results reach the UI only through the LiveData fields, with loadingDialogStatus
 * carrying in-flight, success and failure states for a loading dialog. Both lookup methods store
 * the found account in loginInfoAccount and set backgroundVerfifySuccess. resetPassword puts that
 * account in front of the new password before hashing, so a lookup has to finish before a reset.
 * Both HTTP calls read their base URL from the "commSearchUrl" shared-preferences key each time
 * they run.
 */
package cn.taldevan.rma.view.base.home.set

import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.data.LoginInfoData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.netcore.crypto.SHA256Encrypt
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.tool.DesTools
import cn.taldevan.rma.view.base.BaseViewModel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.util.Random

import mtp.polymer.com.autowidget.utils.TaskUiModel

import okhttp3.Call
import okhttp3.MediaType

class PasswordViewModel :BaseViewModel() {

    val successVerfify=MutableLiveData<Boolean>(false)
    val phoneList=MutableLiveData<List<String>>()
    val getVcode=MutableLiveData<Boolean>(false)
    /**
     * Set true only after a successful account lookup by verfifyIdCardNum or loginidQuery, and
     * never set back to false here.
     */
    val backgroundVerfifySuccess=MutableLiveData<Boolean>(false)
    val backgroundVcode=MutableLiveData<String>()
    /**
     * Holds the login account returned by a lookup, which resetPassword reads as the hash prefix.
     */
    val loginInfoAccount=MutableLiveData<String>()
    //用于设置加载框的状态
    val loadingDialogStatus=MutableLiveData<TaskUiModel>()
    /**
     * Starts as a random value from 0 to 99, chosen once when the ViewModel is created.
     */
    val verfifyImage=MutableLiveData<Int>().apply {
        value = Random().nextInt(100)
    }
    val resetPasswordSuccess=MutableLiveData<Boolean>(false)
    fun getphoneList(){
    }

//用手机号和验证码查询登录账号
    @Throws(Exception::class)
    fun verfifyIdCardNum(phone:String, areaCode:String,vcode:String, activity: Context) {
        //开启加载框
        loadingDialogStatus.value = TaskUiModel.inFlight()
/*************设置post请求参数***********/
        val parain = JSONObject()
        // The phone number goes through DesTools before sending, while the code is sent as
        // entered.
        parain["mobile"] = DesTools.myServiceAddPass(phone)
        parain["vcode"] = vcode
        val loginJson: MediaType? = MediaType.parse("application/json; charset=utf-8")
        //sp get key
        val queryUrlHearder = SPUtils.getInstance().getString("commSearchUrl")
        val queryUrl = "$queryUrlHearder/tradeoperation/querylogininfo"
        // The body is the JSON object serialized as a string and sent with a UTF-8 JSON media
        // type.
        OkHttpUtils.postString().
        url(queryUrl).
        content(parain.toJSONString()).
        mediaType(loginJson).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                // Called only for transport-level errors, while server-side rejections arrive in
                // onResponse.
                loadingDialogStatus.value = TaskUiModel.failed(Throwable("验证失败"))
            }
            override fun onResponse(response: String, id: Int) {
                // The response is mapped onto LoginInfoData, and only its message and resultset
                // are used.
                val data = JSON.parseObject(response, LoginInfoData::class.java)
                // If parsing yields null, a failed status is posted.
                if (data != null) {
                    //message:等于sucessfully表示成功
                    if (data.message == "sucessfully") {
                        //关闭加载框
                        loadingDialogStatus.value = TaskUiModel.success()
                        backgroundVerfifySuccess.value = true
                        loginInfoAccount.value = data.resultset
                    }
                    else{
                        // A missing message gives an exception with empty text, so the failure
                        // still reaches the dialog.
                        loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(data.message ?: ""))
                    }
                } else {
                    loadingDialogStatus.value = TaskUiModel.failed(Throwable("验证失败"))
                }
            }
        })
    }

    fun loginidQuery(account:String){
        // If the application instance or its account manager is null, nothing happens and no
        // loading status is posted.
        val service= MyApplication.getInstance()?.accountManager
        service?.queryLoginID(account){
                // A failed query posts a failed status and leaves the flags as they were.
                ok,_,logincode->
            if(ok){
                //关闭加载框
                loadingDialogStatus.value = TaskUiModel.success()
                backgroundVerfifySuccess.value = true
                // The third callback argument becomes the account that resetPassword later hashes
                // with.
                loginInfoAccount.value=logincode
            } else {
                loadingDialogStatus.value = TaskUiModel.failed(Throwable("验证失败"))
            }
        }
    }

    //用于修改密码
    fun resetPassword(phone:String, vcode:String, newPassword:String, logincode: String=""){
        //这里对密码加密
        val encrypt=SHA256Encrypt()
/*************设置post请求参数***********/
        val parain = JSONObject()
        parain["mobile"] = DesTools.myServiceAddPass(phone)
        parain["vcode"] = vcode
        //对密码进行SHA256加密
        val sha256=encrypt.encrypt(loginInfoAccount.value.toString()+newPassword)
        //转为字符串并将大写变小写
        val password=(encrypt.getEncryptString(sha256)).toLowerCase()
        // The hashed text is the stored account followed by the new password, so account "abc"
        // with password "p1" hashes "abcp1". Without an earlier lookup the value is null, and its
        // toString() makes the prefix "null". Only the lowercased digest is sent, never the plain
        // password.
        parain["password"] = password
        val loginJson: MediaType? = MediaType.parse("application/json; charset=utf-8")
        //sp get key
        val resetUrlHearder = SPUtils.getInstance().getString("commSearchUrl")
        // Uses the same stored base URL as the lookup, so both requests go to the same server.
        val resetUrl = "$resetUrlHearder/tradeoperation/resetpwdbylogincode"
        OkHttpUtils.postString().
        url(resetUrl).
        content(parain.toJSONString()).
        mediaType(loginJson).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                // Unlike the lookup's transport error, this failure wraps its text in
                // InteractiveException.
                loadingDialogStatus.value = TaskUiModel.failed(InteractiveException("验证失败"))
            }
            override fun onResponse(response: String, id: Int) {
                val data = JSON.parseObject(response, LoginInfoData::class.java)
                // If the response does not parse to an object, no status is posted and the dialog
                // keeps its earlier state.
                if (data != null) {
                    val message = data.message
                    //message:等于sucessfully表示成功
                    if (message == "sucessfully") {
                        loadingDialogStatus.value = TaskUiModel.success()
                        // Only this branch sets resetPasswordSuccess, and it stays true for the
                        // ViewModel's lifetime.
                        resetPasswordSuccess.value = true
                    }
                    else{
                        loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(data.message ?: ""))
                    }
                }
            }
        })
    }

}
