/*
 * Backs a swaps delisting screen by fetching margin, position, quote and account data through the
 * application's managers and publishing each result into its own LiveData for the view to observe.
 * Most queries build a small parameter map, call a manager with a callback, and post the first or
 * matching record when the call succeeds. commit turns the screen's inputs into an OrderData and
 * reports the outcome through loadingDialogStatus and the caller's callback. queryQuoteDay also
 * subscribes to live quotes under a tag, which removeSubscriptQuote later drops using the same
 * tag.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.business.contractgoods.adapter.OrderData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.TjmdTodayAccountMarginData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class SwapsDelistingViewModel : BaseViewModel() {
    // 定义一个 LiveData 对象，用于表示数据加载状态
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val goodsInfo = MutableLiveData<GoodsInfo>()
    val usedAccountData = MutableLiveData<AccountData>()
    val tradePositionData = MutableLiveData<ContractTradePositionData>()
    val maxDelistedingNumber = MutableLiveData<String>()
    val quoteDayData = MutableLiveData<QuoteDayData>()
    val tjmdTodayAccountMarginData = MutableLiveData<TjmdTodayAccountMarginData>()

    fun queryTjmdTodayAccountMargin(goodsId:String){
        val params: MutableMap<String, String> = LinkedHashMap()
        params["accountid"] = GlobalDataCollection.getInstance()?.getAccountId().toString()
        params["marketid"] = GlobalDataCollection.getInstance()?.getMaketidByTrademode(46).toString()
        params["goodsid"] = goodsId // 商品ID

        // Only the first returned record is kept; a failed or empty result leaves the previous
        // margin value untouched.
        MyApplication.getInstance()?.swapsManager?.queryTjmdTodayAccountMargin(params) { success, messages, exception->
            if (success) {
                if ((messages?.size ?: 0) > 0) {
                    tjmdTodayAccountMarginData.postValue(messages?.get(0))
                    // Re-posts the current quote unchanged, so that observers of quoteDayData run
                    // again now that the new margin is available.
                    quoteDayData.postValue(quoteDayData.value)
                }
            }
        }
    }

    fun queryContractTradePosition(accountid: String,goodsId:String){
        val params:MutableMap<String, String> = LinkedHashMap()
        params["accountID"] = accountid

        MyApplication.getInstance()?.contractGoodsManager?.queryContractTradePosition(params) { success, messages, exception ->
            if (success){
                // A null message list becomes an empty list, which leads to the empty-position
                // branch below.
                setPositionDataByGoodsid(messages ?: ArrayList(),goodsId)
            }
        }
    }

    fun setPositionDataByGoodsid(dataList: List<ContractTradePositionData> , goodsId:String){
        val data = dataList.firstOrNull { it.goodsid == goodsId}
        // Covers both no match (data is null) and a match with an empty goodsid, so observers
        // always receive a position object rather than nothing.
        if (data?.goodsid.isNullOrEmpty()){
            tradePositionData.postValue(ContractTradePositionData())
        }else{
            tradePositionData.postValue(data)
        }
    }


    fun resetAccountData(){
        // When no accounts are loaded, the method returns without posting anything, so
        // usedAccountData keeps its previous value.
        val data = if (GlobalDataCollection.getInstance()?.accountDataList.isNullOrEmpty()) {
            return
        }else{
            GlobalDataCollection.getInstance()?.accountData
        }

        // Clears and then re-applies normal data on the shared account object itself before
        // publishing it.
        data?.clearData()
        data?.setNormalData()

        usedAccountData.postValue(data)
    }

    fun resetAccountDataBySelect(data: AccountData){
        data.clearData()
        data.setNormalData()

        usedAccountData.postValue(data)
    }

    //pricetype 1-市价 0-限价
    fun commit(pricetype: Int = 0, relatedID: String, goodsInfo: GoodsInfo, isListed: Boolean = true, orderPrice: String, qty: String, type: String, accountId: Long, callback: (Boolean)->Unit){
        val order = OrderData()
        order.accountID = accountId
        // Type "1" maps to buyOrSell 0 and any other type maps to 1, so type "3" becomes buyOrSell
        // 1 with operateType 23.
        if (type == "1"){
            order.buildType = 1
            order.buyOrSell = 0
        }else{
            order.buildType = 1
            order.buyOrSell = 1
        }
        order.goodsID = goodsInfo.goodsid
        order.marketID = goodsInfo.marketid

        if (type == "3"){ //撤挂牌
            order.operateType = 23
        }else{
            order.operateType = 1
        }
        // Non-numeric price or quantity text throws here, before the loading state is set and
        // before any request is sent.
        order.orderPrice = orderPrice.toDouble()
        order.orderQty = qty.toLong()
        order.orderSrc = 1
        if (pricetype == 1){
            order.priceMode = 1
        }else{
            order.priceMode = 2 //点数
        }

        order.timevalidType = 1
        order.validType = 1
        order.delistingType = 2
        // A listed order uses selection type 1; otherwise the order is tied to relatedID, which
        // must then parse as a Long.
        if (isListed){
            order.listingSelectType = 1
        }else{
            order.triggerType = 1
            order.listingSelectType = 2
            order.relatedID = relatedID.toLong()
        }

        order.optionType = 1
        order.triggerOperator = 1

        // Set directly with value rather than postValue, so commit must be called on the main
        // thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()

        GlobalScope.launch {
            MyApplication.getInstance()?.contractGoodsManager?.orderReq(order) { success, exception, trades ->
                if (success){
                    callback(true)
                }else{
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * 行情
     */
    fun queryQuoteDay(tag: String, goodsCodes: String, isShowLoading: Boolean) {
        if (isShowLoading) {
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        }

        val params: MutableMap<String, String> = LinkedHashMap()
        params["goodsCodes"] = goodsCodes

        // Loading-state updates are posted only when isShowLoading is true, mirroring the
        // in-flight state set above.
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(params) { success, messages, exception ->
            if (success) {
                // 取第一条行情数据
                if (!messages.isNullOrEmpty()) {
                    quoteDayData.postValue(messages[0])
                }

                if (isShowLoading) {
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
                }
            } else {
                if (isShowLoading) {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))
                }
            }
        }

        // The subscription is requested straight after the query is sent, whatever its outcome,
        // and the whole goodsCodes string is sent as a single entry.
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    fun addSubscriptQuote(tag: String, goodsCodes: Set<String>) {
        GlobalScope.launch {
            // The result is only logged; a failed subscription is not reported to the view.
            MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(tag, goodsCodes) { success, exception ->
                LogUtils.eTag("dingyuehangqing", goodsCodes)
            }
        }
    }

    fun removeSubscriptQuote(tag: String) {
        GlobalScope.launch {
            // Drops every subscription registered under this tag by addSubscriptQuote.
            MyApplication.getInstance()?.quoteManager?.removeSubscriptQuote(tag)
        }
    }
}
