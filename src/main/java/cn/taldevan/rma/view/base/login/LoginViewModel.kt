/*
 * Runs the login flow and the follow-up queries for a view by handing work to the application's
 * account and money managers. login first turns the entered code into a numeric login id. It then
 * reads the saved trade host and port and logs in on a coroutine. Failures in the id lookup go to
 * loadingDialogStatus, not to the callback. Query results are written to LiveData or a global
 * collection only on success, and failures are dropped.
 */
package cn.taldevan.rma.view.base.login

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.expand.isNumber
import mtp.polymer.com.autowidget.utils.TaskUiModel

class LoginViewModel : BaseViewModel() {

     /**
      * Gets only the failure states from login's id lookup; the result of the login itself goes to
      * the caller's callback.
      */
     val loadingDialogStatus = MutableLiveData<TaskUiModel>()

     val userNodeCfgAndStatus = MutableLiveData<List<UserNodeCfgAndStatusData>?>()

    fun login(
        code: String,
        password: String,
        byteArray: ByteArray,
        callback: (success: Boolean, error: Error?, data: SystemMI1.LoginRsp?) -> Unit
    ) {
        val accountManager = MyApplication.instance?.accountManager
        if (accountManager != null) {
            accountManager.queryLoginID(code) { success, error, loginid ->
                if (!success) {
                    val message: String = error?.message ?: "登陆失败"
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(message)))
                    return@queryLoginID
                } else {
                    // A login id that is missing or not numeric is reported as a missing account
                    // and stops the login.
                    if(loginid == null || !loginid.isNumber()){
                        loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("账号不存在")))
                        return@queryLoginID
                    }
                }
                val tradeHost = SPUtils.getInstance().getString("tradeHost")
                val tradePort = SPUtils.getInstance().getString("tradePort")
                GlobalScope.launch {
                    // loginid!! cannot throw here, because a null id has already returned above.
                    accountManager.login(tradeHost, tradePort, loginid!!, password, byteArray, callback)
                }
            }
        } else {
            // Without an account manager, the failure goes to the callback, unlike id lookup
            // failures, which go to loadingDialogStatus.
            callback(false, Error("对象未初始化"), null)
        }
    }


    fun loginQuery(callback: (Boolean, Error?) -> Unit) {
        val accountManager = MyApplication.instance?.accountManager
        if (accountManager != null) {
            accountManager.loginQuery { success, error ->
                if (success) {
                    callback(true, null)
                } else {
                    // On success the error is replaced by null; on failure the manager's error is
                    // passed on unchanged.
                    callback(false, error)
                }
            }
        } else {
            callback(false, Error("对象未初始化"))
        }
    }

    fun QHJCustomerSignStatusOperateReq(nodetype: Int, goodsid: Long = 0, agreementids: List<Long>) {
        GlobalScope.launch {
            // The agreement ids are passed as a new mutable list, and the result of the request is
            // ignored.
            MyApplication.instance?.accountManager?.QHJCustomerSignStatusOperateReq(nodetype, goodsid, agreementids.toMutableList()) { success, error ->

            }

        }
    }

    fun getAgreementIds(dataList: List<UserNodeCfgAndStatusData>): List<Long> {

        val list = ArrayList<Long>()
        dataList.forEach {
            // A null agreementid becomes 0, so the result has one entry for each input item; for
            // example, agreementid values 5 and null give [5, 0].
            list.add(it.agreementid?.toLong() ?: 0)
        }
        return list


    }

    fun queryGoodsEx() {
        val params = mutableMapOf<String, String>()
        MyApplication.instance?.moneyManager?.queryGoodsEx(params) { success, data, error ->
            if (success) {
                // The request is sent with an empty parameter map, and a successful result
                // replaces the whole global list.
                GlobalDataCollection.instance?.goodsExInfoDataArrayList =
                    data?.toArrayList()
            }
        }
    }

    fun queryUserNodeCfgAndStatus(){
        val params = mutableMapOf<String, String>()
        params["nodetype"] = "2"
        MyApplication.instance?.accountManager?.queryUserNodeCfgAndStatusGetForUrl(params){ success, data, error ->
            if(success){
                // On failure nothing is posted, so observers keep the previous value.
                userNodeCfgAndStatus.postValue(data)
            }
        }
    }
}
