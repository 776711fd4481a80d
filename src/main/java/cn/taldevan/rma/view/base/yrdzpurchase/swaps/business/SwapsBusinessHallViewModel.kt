/*
 * Holds the state of a swaps trading hall screen in LiveData fields and fills them from
 * asynchronous manager callbacks. Buy and sell order lists are queried separately by goods id,
 * then reposted with one row's selection toggled when the user taps it. Account data comes from a
 * fetched account list that is stored globally before the selected account is reset and posted.
 * Daily quote data is queried and a quote subscription is opened under a caller tag;
 * removeSubscriptQuote ends the subscriptions registered under that same tag.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.business

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.TjmdTradeOrderDetailData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class SwapsBusinessHallViewModel : BaseViewModel() {

    /** 选中的商品信息  */
    val goodsInfo = MutableLiveData<GoodsInfo>()

    /**
     * Carries inFlight, success and failed states, but only for queryQuoteDay calls made with
     * isShowLoading true.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /** 卖方数据列表  */
    val businessSellHallDataList = MutableLiveData<List<TjmdTradeOrderDetailData>>()
    /** 买方数据列表  */
    val businessBuyHallDataList = MutableLiveData<List<TjmdTradeOrderDetailData>>()

    val usedAccountData = MutableLiveData<AccountData>()

    val quoteDayData = MutableLiveData<QuoteDayData?>()

    val selectData = MutableLiveData<OrderQuoteDetailData>()

    val showPriceDialog = MutableLiveData<Boolean>(false)

    /**
     * Fetches the orders with buyorsell "0" and posts them to the buy list. If the user type is
     * missing, the null chain becomes the literal string "null" through toString().
     */
    fun queryBuyDataList(goodsid: String) {
        val queryParams: MutableMap<String, String> = LinkedHashMap()
        queryParams["usertype"] = GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype.toString()
        queryParams["goodsid"] = goodsid
        queryParams["buyorsell"] = "0"
        MyApplication.getInstance()?.swapsManager?.queryTjmdTradeOrderDetail(queryParams) { success, result, error ->
            if (success) {
                // The comparator puts higher orderprice first. A missing price
                // counts as 0.
                result?.toArrayList()?.sortWith { o1, o2 ->
                    (o2.orderprice?.toDouble() ?: 0.0).compareTo(o1.orderprice?.toDouble() ?: 0.0)
                }
                businessBuyHallDataList.postValue(result)
            }
        }
    }

    fun querySellDataList(goodsid: String) {
        val queryParams: MutableMap<String, String> = LinkedHashMap()
        queryParams["usertype"] = GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype.toString()
        queryParams["goodsid"] = goodsid
        queryParams["buyorsell"] = "1"
        MyApplication.getInstance()?.swapsManager?.queryTjmdTradeOrderDetail(queryParams) { success, result, error ->
            if (success) {
                // The comparator puts lower marketmaxsub first. A missing marketmaxsub counts as 0.
                result?.toArrayList()?.sortWith { o1, o2 ->
                    (o1.marketmaxsub?.toDouble() ?: 0.0).compareTo(o2?.marketmaxsub?.toDouble() ?: 0.0)
                }
                businessSellHallDataList.postValue(result)
                // Reposts the current quote value unchanged, so quoteDayData observers run again
                // each time a new sell list arrives.
                quoteDayData.postValue(quoteDayData.value)
            }
        }
    }

    /**
     * Stores the fetched account list globally before calling resetAccountData, because that
     * method reads the global list rather than the callback result.
     */
    fun getTaAccounts() {
        val queryParams: MutableMap<String, String> = LinkedHashMap()
        queryParams["loginID"] = GlobalDataCollection.getInstance()?.loginRsp?.loginID.toString()
        MyApplication.getInstance()?.initializeManager?.getTaAccounts(queryParams) { success, result, error ->
            if (success) {
                GlobalDataCollection.getInstance()?.accountDataList = result
                resetAccountData()
            }
        }
    }

    /**
     * Does nothing when the global account list is null or empty. Otherwise it clears and
     * re-initialises the global account object in place and posts that same instance.
     */
    fun resetAccountData() {
        val accountDataList = GlobalDataCollection.getInstance()?.accountDataList
        if (accountDataList.isNullOrEmpty().not()) {
            val accountData = GlobalDataCollection.getInstance()?.accountData
            accountData?.clearData()
            accountData?.setNormalData()
            usedAccountData.postValue(accountData)
        }
    }

    /**
     * Does the same clear-and-reset as resetAccountData on an account the caller picked, so the
     * global account list is not checked.
     */
    fun resetAccountDataBySelect(data: AccountData) {
        data.clearData()
        data.setNormalData()
        usedAccountData.postValue(data)
    }

    /**
     * Rebuilds the buy list so the row matching orderid flips between 1 and 0 and every other row
     * is set to 0. Example: rows A=1, B=0; tapping B gives A=0, B=1; tapping B again gives A=0,
     * B=0.
     */
    fun setOnBuyItemClick(orderid: String) {
        val isClick = 1
        val unClick = 0
        // Reads the last value already set, so it works on whatever list the previous query or
        // click has delivered.
        val newData = businessBuyHallDataList.value

        val resultData = arrayListOf<TjmdTradeOrderDetailData>()

        newData?.forEach {
            if (orderid == it.orderid) {
                if (it.isClick == unClick) {
                    resultData.add(it.copy(isClick = isClick))
                } else {
                    resultData.add(it.copy(isClick = unClick))
                }
            } else {
                resultData.add(it.copy(isClick = unClick))
            }
        }
        businessBuyHallDataList.postValue(resultData)

    }

    /**
     * Applies the same toggle as setOnBuyItemClick, but to the sell list.
     */
    fun setOnSellItemClick(orderid: String) {
        val isClick = 1
        val unClick = 0
        val newData = businessSellHallDataList.value

        val resultData = arrayListOf<TjmdTradeOrderDetailData>()

        newData?.forEach {
            if (orderid == it.orderid) {
                if (it.isClick == unClick) {
                    resultData.add(it.copy(isClick = isClick))
                } else {
                    resultData.add(it.copy(isClick = unClick))
                }
            } else {
                resultData.add(it.copy(isClick = unClick))
            }
        }
        businessSellHallDataList.postValue(resultData)
    }

    /**
     * 日数据查询 针对一条行情数据
     *
     * @param tag 请求发起方
     * @param goodsCodes 商品代码
     * @param isShowLoading 是否显示Loading提示框
     */
    fun queryQuoteDay(tag: String, goodsCodes: String, isShowLoading: Boolean) {
        if (isShowLoading) {
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        }

        val queryParams: MutableMap<String, String> = LinkedHashMap()
        queryParams["goodsCodes"] = goodsCodes
        MyApplication.getInstance()?.futureManager
                ?.queryQuoteDay(queryParams) { success, result, error ->
                    if (success) {
                        // Only the first quote is kept. An empty or null result leaves
                        // quoteDayData unchanged and still reports success.
                        if (!result.isNullOrEmpty()) {
                            quoteDayData.postValue(result[0])
                        }
                        if (isShowLoading) {
                            loadingDialogStatus.postValue(
                                    TaskUiModel.success("数据请求成功")
                            )
                        }
                    } else {
                        if (isShowLoading) {
                            loadingDialogStatus.postValue(
                                    TaskUiModel.failed(InteractiveException("数据请求失败"))
                            )
                        }
                    }
                }

        /*订阅行情*/
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    /**
     * 添加商品行情订阅
     * @param goodsCodes 需要添加的商品代码
     * @param tag 请求发起方
     */
    fun addSubscriptQuote(
            tag: String,
            goodsCodes: Set<String>
    ) {
        // Launched in GlobalScope, so the call is not cancelled when this ViewModel is cleared.
        // The callback only logs the codes, whatever the success flag.
        GlobalScope.launch {
            MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(
                    tag,
                    goodsCodes
            ) { success, error ->
                LogUtils.eTag("dingyuehangqing",goodsCodes)
            }
        }
    }

    /**
     * 移除该请求发起方的商品行情订阅
     * @param tag 请求发起方
     */
    fun removeSubscriptQuote(
            tag: String
    ) {
        // Removes all subscriptions made under this tag, including those added through
        // queryQuoteDay.
        GlobalScope.launch {
            MyApplication.getInstance()?.quoteManager?.removeSubscriptQuote(tag)
        }

    }


}
