/*
 * Backs a swaps listing and delisting order screen: it fetches account, position, margin and daily
 * quote data through the application's managers and posts each result into the LiveData fields the
 * screen observes. getTaAccounts stores the account list in GlobalDataCollection, and
 * resetAccountData then reposts the global account after clearing and re-normalising it. commit
 * turns form input into an OrderData and sends it on a GlobalScope coroutine; success goes to the
 * caller's callback and failure goes to loadingDialogStatus. queryQuoteDay fetches the day quote
 * and also subscribes to quote pushes under a tag, which removeSubscriptQuote later drops.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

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

class SwapsListedViewModel : BaseViewModel() {
    //loading
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val goodsInfo = MutableLiveData<GoodsInfo>()
    val usedAccountData = MutableLiveData<AccountData>()
    val tradePositionData = MutableLiveData<ContractTradePositionData>()
    val maxSellListedingNumber = MutableLiveData<String>()
    val maxBuyListedingNumber = MutableLiveData<String>()
    val quoteDayData = MutableLiveData<QuoteDayData>()
    val tjmdTodayAccountMarginData = MutableLiveData<TjmdTodayAccountMarginData>()


    /**
     * Only the first margin row is posted, and only when the call succeeds with a non-empty list,
     * so a failure or an empty result leaves the previous value in place.
     */
    fun queryTjmdTodayAccountMargin(goodsId: String) {
        val reqMap = mutableMapOf<String, String>().apply {
            put("accountid", GlobalDataCollection.instance?.accountId.toString())
            put("marketid", GlobalDataCollection.instance?.getMaketidByTrademode(46).toString())
            put("goodsid", "$goodsId")
        }
        MyApplication.instance?.swapsManager?.apply {
            queryTjmdTodayAccountMargin(reqMap) { isSuccess: Boolean, dataList: List<TjmdTodayAccountMarginData>?, error: Error? ->
                if (isSuccess && (dataList?.size ?: 0) > 0) {
                    tjmdTodayAccountMarginData.postValue(dataList?.get(0))
                }
            }
        }
    }

    /**
     * On success the global account list is replaced first, because resetAccountData reads it back
     * from GlobalDataCollection; a failure changes nothing.
     */
    fun getTaAccounts() {
        val reqMap = mutableMapOf<String, String>().apply {
            put("loginID", GlobalDataCollection.instance?.loginRsp?.loginID.toString())
        }
        MyApplication.instance?.initializeManager?.apply {
            getTaAccounts(reqMap) { isSuccess: Boolean, dataList: List<AccountData>?, error: Error? ->
                if (isSuccess) {
                    GlobalDataCollection.instance?.accountDataList = dataList
                    resetAccountData()
                }
            }
        }
    }


    /**
     * The request filters by account only, so the position for one goods is picked out locally in
     * setPositionDataByGoodsid. A null list counts as empty, which leads to a blank position being
     * posted.
     */
    fun queryContractTradePosition(accountid: String , goodsId: String) {
        val reqMap = mutableMapOf<String, String>().apply {
            put("accountID", accountid)
        }
        MyApplication.instance?.contractGoodsManager?.apply {
            queryContractTradePosition(reqMap) { isSuccess: Boolean, positionList: List<ContractTradePositionData>?, error: Error? ->
                if (isSuccess) {
                    setPositionDataByGoodsid(positionList ?: ArrayList(), goodsId)
                }
            }
        }
    }

    /**
     * Posts the first position whose goodsid matches. When none matches, or the match has an empty
     * goodsid, it posts a new blank ContractTradePositionData rather than null.
     */
    fun setPositionDataByGoodsid(dataList: List<ContractTradePositionData>, goodsId: String) {
        val demand = dataList.firstOrNull { it.goodsid == goodsId }
        if (demand?.goodsid.isNullOrEmpty()) {
            tradePositionData.postValue(ContractTradePositionData())
        } else {
            tradePositionData.postValue(demand)
        }
    }


    /**
     * Returns without posting when the global list is null or empty. Otherwise it mutates the
     * shared global accountData in place with clearData and then setNormalData, and posts that
     * same object.
     */
    fun resetAccountData() {
        val accountDataCollectionList = GlobalDataCollection.instance?.accountDataList
        if (accountDataCollectionList.isNullOrEmpty()) return
        var accountDataEntity = GlobalDataCollection.instance?.accountData
        accountDataEntity?.apply {
            clearData()
            setNormalData()
        }
        usedAccountData.postValue(accountDataEntity)
    }

    /**
     * Runs the same clear-then-normalise step on an account the user selected and publishes it in
     * place of the global one.
     */
    fun resetAccountDataBySelect(data: AccountData) {
        data?.apply {
            clearData()
            setNormalData()
            usedAccountData.postValue(data)
        }
    }

    //发起摘牌申请
    fun commit(
        marketMaxSub: Double = 0.0,
        pricetype: Int = 0,
        goodsInfo: GoodsInfo,
        isListed: Boolean = true,
        orderPrice: String,
        qty: String,
        type: String,
        accountId: Long,
        callback: (Boolean) ->
        Unit
    ) {
        // type "1" maps to buyOrSell 0 and any other value maps to 1, while buildType is 1 in both
        // cases. For example, type "3" gives a sell order with operateType 23.
        val orderData = OrderData().apply {
            accountID = accountId
            this.marketMaxSub = marketMaxSub
            when {
                (type == "1") -> {
                    buildType = 1
                    buyOrSell = 0
                }

                else -> {
                    buildType = 1
                    buyOrSell = 1
                }
            }
            goodsID = goodsInfo.goodsid
            marketID = goodsInfo.marketid
            if (type == "3") {
                this.operateType = 23
            } else {
                this.operateType = 1
            }
            this.orderPrice = orderPrice.toDouble()
            orderQty = qty.toLong()
            orderSrc = 1
            // pricetype 1 maps to priceMode 2 and pricetype 2 maps to priceMode 3. Any other value
            // leaves OrderData's default priceMode.
            when {
                (pricetype == 1) -> {
                    priceMode = 2
                }

                (pricetype == 2) -> {
                    priceMode = 3
                }
            }
            timevalidType = 1
            validType = 1
            delistingType = 2
            // A delisting (isListed false) also sets triggerType 1 and switches listingSelectType
            // to 2.
            if (isListed) {
                listingSelectType = 1
            } else {
                this.triggerType = 1
                listingSelectType = 2
            }
            optionType = 1
            triggerOperator = 1
        }

        // This uses .value, so commit must be called on the main thread; later updates use
        // postValue because the reply arrives from the coroutine.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.contractGoodsManager?.apply {
                // On success only callback(true) runs and loadingDialogStatus stays inFlight, so
                // the caller has to clear it. On failure the callback is not invoked, and the
                // server message, or "请求失败" when it is null, is posted instead.
                orderReq(orderData) { status, msg, rsp ->
                    if (status) {
                        callback(true)
                    } else {
                        loadingDialogStatus.postValue(
                            TaskUiModel.failed(
                                InteractiveException(
                                    msg?.message ?: "请求失败"
                                )
                            )
                        )
                    }

                }
            }
        }

    }

    /**
     * The loading state is touched only when isShowLoading is true, and only the first returned
     * quote is published.
     */
    fun queryQuoteDay(tag: String, goodsCodes: String, isShowLoading: Boolean) {
        if (isShowLoading) {
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        }
        val reqMap = mapOf<String, String>(
            "goodsCodes" to goodsCodes
        )
        MyApplication.instance?.futureManager?.apply {
            queryQuoteDay(reqMap) { isSuccess: Boolean, dataList: List<QuoteDayData>?, error: Error? ->
                if (isSuccess) {
                    if (!dataList.isNullOrEmpty()) {
                        quoteDayData.postValue(dataList[0])
                    }
                    if (isShowLoading) {
                        loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
                    }
                } else {
                    if (isShowLoading) {
                        loadingDialogStatus.postValue(
                            TaskUiModel.failed(
                                InteractiveException(msg = "数据请求失败")
                            )
                        )
                    }
                }

            }
        }
        // The subscription is requested right after the query is sent, whatever the query's
        // outcome, and it uses the same tag that removeSubscriptQuote takes.
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    /**
     * The result of the subscription is only logged, and a failed subscription is not reported to
     * the screen.
     */
    fun addSubscriptQuote(tag: String, goodsCodes: Set<String>) {
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.addSubscriptQuote(tag,goodsCodes){
                    success, msg ->
                LogUtils.eTag("dingyuehangqing",goodsCodes)
            }
        }

    }

    /**
     * Drops every quote subscription registered under this tag.
     */
    fun removeSubscriptQuote(tag: String) {
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.apply {
                removeSubscriptQuote(tag)
            }
        }

    }
}
