/*
 * Holds the state for the withdrawal, deposit and payment screens and loads it through the app's
 * money, bank and initialize managers. Each query builds a parameter map from the logged-in user
 * in GlobalDataCollection and posts the manager's result into a LiveData that the screen observes.
 * Withdrawal and deposit requests share loadingDialogStatus, which goes in-flight first and then
 * to success or failure. getPayInfo posts JSON to a payment URL read from SPUtils and hands the
 * reply's body to payInfoRequest. getTaAccounts writes the account list into GlobalDataCollection
 * before resetAccountData reads it.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.AccountInOutApplyData
import cn.taldevan.rma.global.data.BankAccountSignData
import cn.taldevan.rma.global.data.UserCollectConfigData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

import okhttp3.Call
import okhttp3.MediaType

class WithdrawalViewModel : BaseViewModel() {

    // 请求时loading框的状态
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /**
     * Each LiveData is created lazily on first access; results are set with postValue, so
     * worker-thread callbacks can update them.
     */
    val userCollectConfigDataList by lazy { MutableLiveData<MutableList<UserCollectConfigData>>()  }
    val userCollectConfigData by lazy { MutableLiveData<BankAccountSignData>()  }
    val usedAccountData by lazy { MutableLiveData<AccountData>()  }
    val withDrawLogDataList by lazy { MutableLiveData<MutableList<AccountInOutApplyData>>()  }
    val payInfoRequest by lazy { MutableLiveData<String>() }

    /**
     * Posts the withdrawal and deposit log only on success; a failed query leaves the previous
     * list in place.
     */
    fun queryAccountInOutApply() {
        val params = mutableMapOf<String, String>()
        params["userid"] = "${GlobalDataCollection.instance?.loginRsp?.userID}"
        MyApplication.instance?.moneyManager?.queryAccountInOutApply(params) { isSuccess, list, err ->
            if (isSuccess) {
                withDrawLogDataList.postValue(list?.toMutableList())
            }
        }
    }

    /**
     * Does nothing while the global account list is null or empty, so it must run after
     * getTaAccounts has stored a list. Otherwise it clears the current account data, calls
     * setNormalData on it and posts the same object, which may be null.
     */
    fun resetAccountData() {
        val accountList = GlobalDataCollection.instance?.accountDataList ?: return
        if (accountList.isEmpty()) return
        var data = GlobalDataCollection.instance?.accountData
        data?.let {
            it.clearData()
            it.setNormalData()
        }
        usedAccountData.postValue(data)
    }
    /**
     * Needs a non-empty list, since (list?.size ?: 0) > 0 treats null as zero. From statuses
     * ["1","4","4"] the first "4" entry is posted; a list with no "4" posts null.
     */
    fun queryUsersigningInfo() {
        val params = mutableMapOf<String, String>()
        params["userid"] = "${GlobalDataCollection.instance?.loginRsp?.userID}"
        MyApplication.instance?.bankManager?.queryBankAccountSign(params,{ isSuccess, list, err ->
            if (isSuccess && list?.size ?:0 > 0) {
                userCollectConfigData.postValue(list?.firstOrNull{
                    it?.signstatus == "4"
                })
            }
        })
    }
    fun queryUserCollectConfig() {
        val params = mutableMapOf<String, String>()
        params["userid"] = "${GlobalDataCollection.instance?.loginRsp?.userID}"
        MyApplication.instance?.moneyManager?.queryUserCollectConfig(params) { isSuccess, list, err ->
            if (isSuccess) {
                userCollectConfigDataList.postValue(list?.toMutableList())
            }
        }
    }

    /**
     * Replaces the global account list on success, then refreshes usedAccountData from it.
     */
    fun getTaAccounts() {
        val params = mutableMapOf<String, String>()
        params["loginID"] = "${GlobalDataCollection.instance?.loginRsp?.loginID}"
        MyApplication.instance?.initializeManager?.getTaAccounts(params) { isSuccess, list, err ->
            if (isSuccess) {
                GlobalDataCollection.instance?.accountDataList = list
                resetAccountData()
            }
        }
    }

    /**
     * Every field defaults to an empty value; the arguments go to the money manager in this order.
     */
    fun requeryt2bBankWithdrawReq(
        AccountCode: String = "",
        CusBankID: String = "",
        Currency: String = "",
        AccountType: Int = 0,
        BankChildAccount: String = "",
        BankChildAccountName: String = "",
        OpenCardBankId: String = "",
        BankAccoutNum: String = "",
        BankAccoutName: String = "",
        Amount: Double = 0.0,
        AppDateTime: String = "",
        BranchBankName: String = "",
        extend_info: String = "",
        ExchTicket: String = "",
        isSuccess: (isSuccess: Boolean) -> Unit
    ) {
        // Uses value rather than postValue, so the call has to come from the main thread. The
        // request itself then runs in a GlobalScope coroutine that is not tied to this ViewModel's
        // lifetime.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        GlobalScope.launch {
            MyApplication.instance?.moneyManager?.requeryt2bBankWithdrawReq(
                AccountCode,
                CusBankID,
                Currency,
                AccountType,
                BankChildAccount,
                BankChildAccountName,
                OpenCardBankId,
                BankAccoutNum,
                BankAccoutName,
                Amount,
                AppDateTime,
                BranchBankName,
                extend_info,
                ExchTicket,
            ) { success, err ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("提现申请成功，请耐心等待审核"))
                    // The callback only ever receives true, on the main thread (it sets views). A
                    // failure reaches the UI only through loadingDialogStatus.
                    GlobalScope.launch(Dispatchers.Main) { isSuccess.invoke(true) }
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(err?.message ?: "请求失败")))

                }
            }
        }

    }

    /**
     * Follows the same flow as the withdrawal request: loading state first, then success or
     * failure, and the callback runs on Main only after success.
     */
    fun requeryT2bBankDepositReq(
        CusBankID: String = "",
        TradeDate: String = "",
        ExchTicket: String = "",
        AccountCode: String = "",
        BusinessNo: String = "",
        BankChildAccount: String = "",
        BankChildAccountName: String = "",
        Amount: Double = 0.0,
        Currency: String = "",
        OpenCardBankId: String = "",
        BankAccoutNum: String = "",
        BankAccoutName: String = "",
        extend_info: String = "",
        isSuccess: (isSuccess: Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()

        GlobalScope.launch {
            MyApplication.instance?.moneyManager?.requeryT2bBankDepositReq(
                CusBankID,
                TradeDate,
                ExchTicket,
                AccountCode,
                BusinessNo,
                BankChildAccount,
                BankChildAccountName,
                Amount,
                Currency,
                OpenCardBankId,
                BankAccoutNum,
                BankAccoutName,
                extend_info
            ) { success, err ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("提交成功，请耐心等待审核"))
                    GlobalScope.launch(Dispatchers.Main) { isSuccess.invoke(true) }

                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(err?.message ?: "请求失败")))

                }
            }
        }
    }

    /**
     * Sends a payment request and leaves its result in payInfoRequest and loadingDialogStatus.
     */
    fun getPayInfo(
        marketId: String = "",
        orderNo: String = "",
        orderDate: String = "",
        totalAmount: String,
        msgType: String,
        payType:String,
    ){
        var url = SPUtils.getInstance().getString("otherPayUrl")
        if (url.endsWith("/")){
            url = SPUtils.getInstance().getString("otherPayUrl")+"pay"
        }  else url = SPUtils.getInstance().getString("otherPayUrl")+"/pay"

        // url 不以 http 开头时不发起请求
        if(!url.startsWith("http")) return

        // Set only after the URL check passes, so a rejected URL shows no loading state.
        loadingDialogStatus.postValue(TaskUiModel.inFlight())
        // fastjson builds the request body, while the reply is parsed with org.json.
        val jsonObject = JSONObject().apply {
            put("accountName", GlobalDataCollection.instance?.accountData?.accountid)
            put("accountId", GlobalDataCollection.instance?.accountData?.accountid)
            put("marketId", marketId)
            put("payType", payType)
            put("orderDate", orderDate)
            put("totalAmount", totalAmount)
            put("msgType", msgType)
        }

        LogUtils.d("dhasfhkajhlka",jsonObject.toJSONString())
        OkHttpUtils
            .postString()
            .url(url)
            .content(jsonObject.toJSONString())
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : StringCallback(){
                // Puts the exception message into the failure state, or the exception's text when
                // the message is null.
                override fun onError(call: Call, e: Exception, id: Int) {
                    LogUtils.d("dhasfhkajhlka",e.message)
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e.message ?: e.toString())))
                }

                override fun onResponse(response: String, id: Int) {
                    // An empty reply posts nothing.
                    if (response.isNotEmpty()){
                        val decodeJson = org.json.JSONObject(response)
                        // getString throws if "errCode" is missing, so that key has to be present
                        // in every non-empty reply.
                        val errCode = decodeJson.getString("errCode")
                        LogUtils.d("dhasfhkajhlka",response)
                        if (errCode == "SUCCESS"){
                            // Success is posted before the body check, so the loading state ends
                            // even when the body is missing.
                            loadingDialogStatus.postValue(TaskUiModel.success())
                            // isNull is true both for a missing "body" and for a JSON null. In
                            // both cases only a toast appears, and payInfoRequest keeps its old
                            // value.
                            if (decodeJson.isNull("body")){
                                ToastUtils.showLong("服务器返回数据格式有问题，缺少“body”字段")
                            }   else payInfoRequest.postValue(decodeJson.getString("body"))
                        }   else {
                            // Any errCode other than "SUCCESS" becomes a failure carrying the
                            // server's "errMsg".
                            loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(decodeJson.getString("errMsg")))
                        }
                    }
                }

            })

    }

}
