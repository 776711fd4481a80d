/*
 * Drives a payment screen: it looks up a pay order, fetches server time, submits a balance payment
 * and requests third-party pay data, then publishes each result to the UI through LiveData.
 * loadingDialogStatus is the progress and result channel that all three request paths write to.
 * Each other result goes into its own LiveData field for the UI to observe. Requests go either
 * through managers held by MyApplication or directly through OkHttpUtils, with base URLs read from
 * SPUtils.
 */
package cn.taldevan.rma.view.base.main

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.PayOrderData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

import okhttp3.Call
import okhttp3.MediaType

import org.json.JSONObject

class PayViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val accountData = MutableLiveData<AccountData>()
    val lookingforInfo = MutableLiveData<PayOrderData?>()

    fun setAccountData(){
        accountData.postValue(GlobalDataCollection.getInstance()?.accountData)
    }

    fun queryPayOrder(tradeid: String) {
       var map = mutableMapOf<String, String>()
        // If the global instance or its id is null, the query is sent for account "0"; payflag is
        // always "1".
        map["accountid"] = (GlobalDataCollection.getInstance()?.accountId?: "0").toString()
        map["payflag"] = "1"
        map["tradeid"] = tradeid
        // When the application or its manager is null, no request is made and lookingforInfo stays
        // unchanged. On success only the first order is posted, so an empty or null list posts
        // null.
        MyApplication.getInstance()?.contractGoodsManager?.queryPayOrder(map) { state, list, msg ->
            if (state){
                lookingforInfo.postValue(list?.firstOrNull())
            }
        }
    }

    val systemTime = MutableLiveData<String>()

    /**
     * Only a "200" code changes state: it marks loading as succeeded and posts the converted time.
     * Errors and other codes are just logged, which leaves loadingDialogStatus as it was.
     */
    fun getServerTime() {
        OkHttpUtils
                .get()
                .url(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Common/GetServerTime")
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        LogUtils.e("dhasfhkajhlka", response)
                        val obj = JSONObject(response)
                        if (obj.getString("code") == "200") {
                            loadingDialogStatus.value = TaskUiModel.success()
                            systemTime.postValue(TimeUtils.covnDate(obj.getString("data")))
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        LogUtils.d("dhasfhkajhlka", e?.message)
                    }
                })
    }

    fun balancePaymentReq(accountid: Long, tradeID: Long, goodsInfo: GoodsInfo, payType: Int, isSuccess: (isSucess:Boolean) -> Unit) {
        // Assigning value is a LiveData setValue, so this method must be called on the main
        // thread. The manager callback may run elsewhere, which is why it uses postValue.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.getInstance()?.moneyManager?.balancePaymentReq(tradeID, goodsInfo, accountid, payType) { state, error ->
                if (state) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // isSuccess is invoked only on success; failures are reported solely through
                    // loadingDialogStatus.
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }

    val payInfoRequest = MutableLiveData<String>()

    fun getPayInfo(marketId: String, orderNo: String, orderDate: String, totalAmount: String, msgType: String,payType:String) {
        // The pay path is joined without doubling the slash: "base" and "base/" both become
        // "base/pay".
        val mUrl = if (SPUtils.getInstance().getString("otherPayUrl").endsWith("/"))
            SPUtils.getInstance().getString("otherPayUrl") + "pay"
        else
            SPUtils.getInstance().getString("otherPayUrl") + "/pay"
        // If the stored URL does not start with "http", the method returns without posting any
        // status.
        if (!mUrl.startsWith("http")) return
        val obj = com.alibaba.fastjson.JSONObject()
        obj["accountName"] = GlobalDataCollection.getInstance()?.accountData?.accountid
        obj["accountId"] = GlobalDataCollection.getInstance()?.accountData?.accountid
        obj["marketId"] = marketId
        obj["orderNo"] = orderNo
        obj["payType"] = payType
        obj["orderDate"] = orderDate
        obj["totalAmount"] = totalAmount
        obj["msgType"] = msgType
        OkHttpUtils
                .postString()
                .url(mUrl)
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        LogUtils.d("dhasfhkajhlka", e.message)
                        loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e.message ?: "请求失败")))
                    }

                    override fun onResponse(response: String, id: Int) {
                        // An empty response body is ignored and posts no status.
                        if (response.isNotEmpty()) {
                            val resp = JSONObject(response)
                            val code = resp.getString("errCode")
                            LogUtils.d("dhasfhkajhlka", response)
                            if (code == "SUCCESS") {
                                // Success is posted before the body check. A reply without "body"
                                // therefore still ends loading as successful, shows a toast and
                                // leaves payInfoRequest unchanged.
                                loadingDialogStatus.postValue(TaskUiModel.success())
                                if (resp.isNull("body")) {
                                    ToastUtils.showLong("服务器返回数据格式有问题，缺少“appPayRequest”字段")
                                    return
                                }
                                // The body is forwarded as a raw string for the observer to parse.
                                payInfoRequest.postValue(resp.getString("body"))
                            } else {
                                // A non-"SUCCESS" errCode becomes a failed status that carries the
                                // server's errMsg.
                                loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(resp.getString("errMsg")))
                            }
                        }
                    }
                })
    }
}
