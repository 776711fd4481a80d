/*
 * Builds requests for the futures position-detail screen and exposes their results as LiveData.
 * Position details go through futureManager into dealOrderList, while a quote-day query also
 * registers a quote subscription under a caller-supplied tag. removeSubscriptQuote later drops
 * that subscription by the same tag. commitDealData assembles a ChannelOrderReqData from a held
 * position and the cached quote for its goods, then sends it asynchronously. Its outcome is
 * reported through loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.future.holds

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.business.future.adapter.ChannelOrderReqData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.futureOrders.FutureHoldData
import cn.taldevan.rma.global.data.futureOrders.HolderDetailsListData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.netManage.base.InteractiveException
import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel
import kotlin.math.pow

class HoldDetailsViewModel : BaseViewModel() {
    /**
     * Filled only by queryErmcpInnerHolderDetails; a failed query posts nothing, so observers keep
     * the previous list.
     */
    val dealOrderList = MutableLiveData<List<HolderDetailsListData>>()

    /**
     * 数据加载状态
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()


    /**
     * 获取期货账户内部持仓明细信息
     */
    fun queryErmcpInnerHolderDetails(goodsID: Int, buyOrSell: Int) {
        val data = mutableMapOf<String, String>()
        data["accountID"] = GlobalDataCollection.getInstance()?.accountId.toString()
        data["goodsID"] = goodsID.toString()
        data["buyOrSell"] = buyOrSell.toString()
        // postValue is used because the callback may arrive off the main thread.
        MyApplication.getInstance()?.futureManager?.queryErmcpInnerHolderDetails(data) { isSuccess, data, error ->

            if (isSuccess) {
                dealOrderList.postValue(data)
            }
        }
    }


    /**
     * 根据行情码查询行情
     */
    fun queryQuoteDay(tag:String, goodsCodes: String, isSuccessQuery: (Boolean) -> Unit) {
        val data = mutableMapOf<String, String>()
        data["goodsCodes"] = goodsCodes
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(data) { b, quoteDay, error ->
            if (b) {
                // The callback runs only on success, so callers never receive false.
                isSuccessQuery.invoke(b)
            }
        }
        // Subscribes right after starting the query, whatever its result, keyed by tag so
        // removeSubscriptQuote(tag) can undo it.
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    /**
     * 添加订阅行情
     */
    fun addSubscriptQuote(tag: String,goodsCodes:Set<String>){
        GlobalScope.launch {
            MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(tag,goodsCodes){
                    _, _ ->}
        }
    }
    /**
     * Drops whatever was subscribed under this tag, such as the subscription made by
     * queryQuoteDay.
     */
    fun removeSubscriptQuote(tag: String){
        GlobalScope.launch {
            MyApplication.getInstance()?.quoteManager?.removeSubscriptQuote(tag)
        }
    }
    /**
     * 委托下单请求
     */
    fun commitDealData(
        itemData: FutureHoldData, isClose: Boolean,
        isSuccess: (Boolean) -> Unit
    ) {
        val data = ChannelOrderReqData()
        data.accountID = GlobalDataCollection.getInstance()?.accountId ?: 0
        // Matches the cached goods-and-quote entry by outgoodscode; if none matches, the price
        // below falls back to 0.0.
        val quotes = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.firstOrNull {
            it.outgoodscode == itemData.outgoodscode
        }
        // Both branches set the order side opposite to the holding: buyorsell 0 gives 1, and any
        // other value gives 0.
        if (isClose) {
            if (itemData.buyorsell == 0) {
                data.buyOrSell = 1
            } else {
                data.buyOrSell = 0
            }
        } else {
            if (itemData.buyorsell == 0)
                data.buyOrSell = 1
            else
                data.buyOrSell = 0
        }
        data.clientOrderTime = TimeUtils.getNowString()
        data.clientType = 3
        data.goodsID = itemData.goodsid
        data.loginID = GlobalDataCollection.getInstance()?.loginRsp?.loginID ?: 0
        data.marketID = itemData.marketid
        data.validType = 1
        data.channelOperateType = 1
        data.channelOrderSrc = 1
        data.hedgeFlag = 0
        // One price tick is quoteminunit scaled by the decimal places, and the order crosses the
        // spread by one tick. For example, decimalplace 2 and quoteminunit 1 give tickValue 0.01;
        // with ask 10.50 and bid 10.48, a long holding prices at 10.47 and a short one at 10.51.
        val lastPrice = quotes?.quoteDayData?.let { quoteDay ->
            val decimalplace = quotes.goodsInfo.decimalplace
            val quoteminunit = quotes.goodsInfo.quoteminunit
            val tickValue = quoteminunit * 10.0.pow(-decimalplace.toDouble())
            val ask = quoteDay.ask// 卖一价
            val buy = quoteDay.bid// 买一价
            val finalPrice: String
            val askPrice = NumberUtils.roundNum(ask + tickValue, decimalplace)
            val bidPrice = NumberUtils.roundNum(buy - tickValue, decimalplace)
            if (itemData.buyorsell == 0) {//买持仓 多 卖平
                finalPrice = bidPrice
            } else {//卖持仓 空 买平
                finalPrice = askPrice
            }
            finalPrice.toDouble()
        } ?: 0.0
        data.orderPrice = lastPrice
        // Orders the whole enabled quantity of the position.
        data.orderQty = itemData.enableqty.toLong()
        if (isClose) {//平仓
            data.closeType = 2
            data.channelBuildType = 2
        } else {//开仓
            data.closeType = 1
            data.channelBuildType = 1
        }
        data.priceMode = 2
        data.timeValidType = 1
        data.relatedID = 0
        data.serviceTime = ""
        data.validtime = ""
        // Success posts a success state and calls isSuccess(true); failure posts the error
        // message, or a default text, and never calls isSuccess.
        GlobalScope.launch {
            MyApplication.getInstance()?.futureManager?.tradeRequest(data) { b, error ->
                if (b) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }
}
