/*
 * Backs a futures trade screen by holding LiveData for the selected goods' daily quote, the
 * selected account, net worth figures and a loading-dialog state. queryQuoteDay fetches the quote
 * through futureManager and also subscribes to quote pushes under a tag, which
 * removeSubscriptQuote later drops by the same tag. tradeRequest marks loading at once, then posts
 * success or failure from the manager's callback. calculateMoney, initAccountData and
 * getNowSelectHoldData read shared state from GlobalDataCollection.
 */
package cn.taldevan.rma.view.base.future.trade

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.business.future.adapter.ChannelOrderReqData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.futureOrders.FutureHoldData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class GoodsTradeViewModel : BaseViewModel() {

    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    val priceOrderType = MutableLiveData<Int>() // 下单类型(市价、挂单)
    val tradeMode = MutableLiveData<Int>() //交易模式(开仓、平仓、反手)

    val quoteDayData = MutableLiveData<QuoteDayData>() //当前选取品种的当日行情
    val usedAccountData = MutableLiveData<AccountData>() //当前选中的账户

    val allWorth = MutableLiveData<String>()//总净值
    val canUseWorth = MutableLiveData<String>()//可用净值
    val freezeAmount = MutableLiveData<String>()//冻结金额

    /**
     * 获取品种当日行情
     */
    fun queryQuoteDay(tag: String, goodsCodes: String, isShowLoading: Boolean) {
        if (isShowLoading)
            // Loading states are posted only when isShowLoading is true, so silent refreshes leave
            // the dialog alone.
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        val map = mutableMapOf(
            "goodsCodes" to goodsCodes
        )
        MyApplication.instance?.futureManager?.queryQuoteDay(map) { isSuccess, data, e ->
            if (isSuccess) {
                if (!data.isNullOrEmpty())
                    // Only the first returned quote is used. A null or empty list keeps the
                    // previous quote but still reports success.
                    quoteDayData.postValue(data[0])

                if (isShowLoading)
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
            } else {
                if (isShowLoading)
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))
            }
        }
        // The subscription is issued right after the query starts, not after it succeeds, so it is
        // added even when the query fails.
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    //添加品种当日行情订阅
    fun addSubscriptQuote(tag: String, goodsCodes: Set<String>) {
        GlobalScope.launch {
            // The subscription result callback ignores both of its arguments.
            MyApplication.instance?.quoteManager?.addSubscriptQuote(tag, goodsCodes) { _, _ -> }
        }
    }

    //取消订阅
    fun removeSubscriptQuote(tag: String) {
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.removeSubscriptQuote(tag)
        }
    }

    //净值、可用净值、冻结金额计算
    fun calculateMoney() {
        val accountData = GlobalDataCollection.instance?.accountData
        accountData?.apply {
            clearData()
            setNormalData()
        }
        // When accountData is null, toString() on the null value posts the literal string "null"
        // to each of the three fields.
        canUseWorth.postValue(accountData?.canUserAmount.toString())
        allWorth.postValue(accountData?.rightsAndInterests.toString())
        freezeAmount.postValue(accountData?.usedmargin.toString())
    }

    //进行交易请求
    fun tradeRequest(data: ChannelOrderReqData,isSuccess:(isSuccess:Boolean)->Unit) {
        // This is set with value rather than postValue, so the method must be called on the main
        // thread. The callback updates below use postValue.
        loadingDialogStatus.value = (TaskUiModel.inFlight())
        GlobalScope.launch {
            MyApplication.instance?.futureManager?.tradeRequest(data) { isSuccess_, error ->
                if (isSuccess_) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The caller's lambda is invoked only on success. Failure is reported solely
                    // through loadingDialogStatus.
                    isSuccess(true)
                } else
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }
    }

    /**
     * 获取当前账户实例
     */
    fun initAccountData() {
        val accountDataList = GlobalDataCollection.instance?.accountDataList
        // When the account list is null or empty, nothing is posted and usedAccountData keeps its
        // old value.
        if (!accountDataList.isNullOrEmpty()) {
            usedAccountData.postValue(GlobalDataCollection.instance?.accountData)
        }
    }

    /**
     * 获取当前选中的持仓（多条匹配时取最后一条）
     * @param buyorsell 买卖方向
     */
    fun getNowSelectHoldData(goodsId: String, buyorsell: Int): FutureHoldData {
        // goodsid is compared as a string via toString(), while buyorsell is compared as an Int.
        val resultData =
            GlobalDataCollection.instance?.futureHoldData?.let { data ->
                data.filter { goodsId == it.goodsid.toString() && buyorsell == it.buyorsell }
            }
        // If two holdings match goodsId and direction, the later one is returned. If none match, a
        // new default FutureHoldData is returned, so the result is never null.
        return if (!resultData.isNullOrEmpty())
            resultData.last()
        else
            FutureHoldData()
    }

}
