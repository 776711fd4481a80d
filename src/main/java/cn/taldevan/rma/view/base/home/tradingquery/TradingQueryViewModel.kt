/*
 * Backs the trading query screen by holding LiveData for deposit and withdrawal logs, deal orders,
 * entrust orders and the current account. Each query method builds a parameter map with the global
 * account ID and any non-empty dates. It then calls a manager reached through MyApplication and
 * posts the returned list only when the status is true. The click methods rebuild a list with one
 * item's selection flag flipped, and the remaining helpers turn time and account values into
 * display text.
 */
package cn.taldevan.rma.view.base.home.tradingquery

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.global.data.futureOrders.DealOrderData
import cn.taldevan.rma.global.data.futureOrders.FutureEntrustData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import mtp.polymer.com.autowidget.utils.TaskUiModel
import java.text.SimpleDateFormat
import java.util.Locale

class TradingQueryViewModel :BaseViewModel() {
    /** loading框状态 */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /** 出入金查询 */
    val hisAmountLogDataList = MutableLiveData<List<AmountLogData>>()

    /** 成交订单查询 */
    val dealOrderHistoryList = MutableLiveData<List<DealOrderData>>()

    /** 委托订单查询 */
    val entrustOrderHistoryList = MutableLiveData<List<FutureEntrustData>>()

    /** 当前选择账户 */
    val usedAccountData = MutableLiveData<AccountData>()

    /**  选择给定成交货单条目 */
    fun clickItemDeal(index:Int) {
        // Builds a new list instead of changing items in place, so observers receive a fresh list
        // whose one item is a copy with the flag toggled.
        val temp = mutableListOf<DealOrderData>()
        dealOrderHistoryList.value?.forEach {
            // indexOf returns the position of the first element equal to the current one, and only
            // the element at the requested index is flipped.
            if (dealOrderHistoryList.value!=null && index == dealOrderHistoryList.value!!.indexOf(it)) {
                temp.add(it.copy(select = !it.select))
            }else {
                temp.add(it)
            }
        }
        // postValue is asynchronous, so reading value straight after this call still returns the
        // old list.
        dealOrderHistoryList.postValue(temp)
    }
    /**  选择给定委托订单条目*/
    fun clickItemEntrust(index:Int) {
        val temp = mutableListOf<FutureEntrustData>()
        entrustOrderHistoryList.value?.forEach {
            if (entrustOrderHistoryList.value!=null && index == entrustOrderHistoryList.value!!.indexOf(it)) {
                temp.add(it.copy(selected= !it.selected))
            }else {
                temp.add(it)
            }
        }
        entrustOrderHistoryList.postValue(temp)
    }
    /**   历史出入金查询 */
    fun queryHisAmountLog(startDate:String="",endDate:String="") {
        val paramMap = mutableMapOf<String,String>()
        // The account ID is always sent, while the start and end dates are added only when
        // non-empty, so the default empty strings leave them out.
        paramMap ["accountID"] = GlobalDataCollection.getInstance()?.accountId.toString()
        if (startDate.isNotEmpty()) {
            paramMap["startDate"] = startDate
        }
        if (endDate.isNotEmpty()) {
            paramMap["endDate"] = endDate
        }
        // When status is false the callback does nothing, so the previous list stays on screen and
        // msg is not shown.
        MyApplication.getInstance()?.tradingQueryManager?.queryHisAmountLog(paramMap ,responseBack = {status,data,msg ->
                    if (status) {
                        hisAmountLogDataList.postValue(data)
                    }
        })
    }
    /** 成交历史查询 */
    fun queryErmcpHisTradeDetails(startDate:String="",endDate:String="") {
        val paramMap = mutableMapOf<String,String>()
        paramMap ["accountID"] = GlobalDataCollection.getInstance()?.accountId.toString()
        if (startDate.isNotEmpty()) {
            paramMap["startDate"] = startDate
        }
        if (endDate.isNotEmpty()) {
            paramMap["endDate"] = endDate
        }
        MyApplication.getInstance()?.futureManager?.queryErmcpHisTradeDetails(paramMap ,responseBack = {status,data,msg ->
                if (status) {
                    dealOrderHistoryList.postValue(data)
                }
        })
    }
    /** 委托历史查询 */
    fun queryErmcpHisEntrustDetails(isShowLoading:Boolean = false,startDate:String="",endDate:String="") {
        val paramMap = mutableMapOf<String,String>()
        paramMap ["accountID"] = GlobalDataCollection.getInstance()?.accountId.toString()
        if (startDate.isNotEmpty()) {
            paramMap["startDate"] = startDate
        }
        if (endDate.isNotEmpty()) {
            paramMap["endDate"] = endDate
        }
        MyApplication.getInstance()?.futureManager?.queryErmcpHisEntrustDetails(paramMap ,responseBack = {status,data,msg ->
                if (status) {
                    entrustOrderHistoryList.postValue(data)
                }
        })
    }
    /** 时间格式转换(带+08:00的时间转为 yyyy-MM-dd HH:mm:ss) */
    fun getTime(time:String):String {
        // An empty input returns "--" for display and is never passed to the parser.
        if (time.isEmpty()) return "--"
        // The "+08:00" suffix is literal text in this pattern, so an input with any other offset
        // fails to parse and SimpleDateFormat throws a ParseException.
        val f1 = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss+08:00", Locale.CHINA)
        val f2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val date = f1.parse(time)
        // The output drops the 'T' separator and the offset, for example yyyy-MM-ddTHH:mm:ss+08:00
        // becomes yyyy-MM-dd HH:mm:ss.
        return f2.format(date!!)
    }
    /** 初始化账号数据 */
    fun initAccountData() {
        GlobalDataCollection.getInstance()?.let {
            // When the account list is null or empty, nothing is posted and usedAccountData keeps
            // its previous value.
            if (it.accountDataList.isNullOrEmpty()) return
            usedAccountData.postValue(it.accountData)
        }
    }
    /** 账户数据拼接 */
    fun getAccountInfo(accountInfo: AccountData?):String{
        // Formats as name(id), for example an account name A with ID 5 gives "A(5)". A null
        // account gives "null(null)" because string templates print null.
        return "${accountInfo?.accountname}(${accountInfo?.accountid})"
    }
}
