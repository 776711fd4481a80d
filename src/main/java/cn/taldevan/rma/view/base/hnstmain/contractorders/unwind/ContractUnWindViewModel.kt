/*
 * Backs the agreement close-out screen: it loads the open holdings for one contract position,
 * tracks which holding the user has picked, and sends the close request. queryTradeHolderDetail
 * posts the holdings to agreementDataList and subscribes quotes for their goods under the caller's
 * tag. setOnItemOnClick rewrites that list so at most one row is marked and mirrors the pick in
 * agreementData. HolderCloseReq moves loadingDialogStatus from in-flight to success or failure and
 * clears the pick on success.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.unwind

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.TradeHolderDetailData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * 协议平仓：持仓单列表、选中的持仓单及其行情、平仓请求
 */
class ContractUnWindViewModel : BaseViewModel() {

    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val agreementDataList = MutableLiveData<List<TradeHolderDetailData>>()
    val agreementData = MutableLiveData<TradeHolderDetailData>()
    val quoteDayData = MutableLiveData<QuoteDayData>()

    /**
     * 查询持仓单，去掉持仓数量为 0 的记录，并订阅其行情
     */
    fun queryTradeHolderDetail(data: ContractTradePositionData, tag: String) {
        val queryParamsMap: MutableMap<String, String> = mutableMapOf()
        queryParamsMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // A missing account id is sent as an empty string rather than the text "null".
        queryParamsMap["accids"] = GlobalDataCollection.instance?.accountId?.toString() ?: ""
        queryParamsMap["trademodes"] = "46"
        queryParamsMap["marketids"] = data.marketid ?: ""
        queryParamsMap["goodsid"] = data.goodsid ?: ""
        queryParamsMap["buyorsell"] = data.buyorsell ?: ""
        MyApplication.instance?.quoteManager?.queryTradeHolderDetail(queryParamsMap) { isSuccess, dataList, _ ->
            if (isSuccess) {
                // A null result gives an empty list; null entries and holdings whose quantity text
                // is exactly "0" are dropped, so "0" goes but "5" stays.
                val list = dataList.orEmpty().filterNotNull().filter { it.holderqty != "0" }
                agreementDataList.postValue(list)
                GlobalScope.launch {
                    // Goods codes go into a set, so two holdings of one goods subscribe once; a
                    // holding without a code adds an empty code.
                    MyApplication.instance?.quoteManager?.addSubscriptQuote(tag, list.map { it.refgoodscode ?: "" }.toSet(), QueryTradeHolderDetailCallback)
                }
            }
        }
    }

    /**
     * 点选一行：选中或取消选中，其余行取消选中
     */
    fun setOnItemOnClick(tradeid: String) {
        // With no list loaded this maps to null, and null is posted.
        val list = agreementDataList.value?.map { model ->
            if (model.tradeid == tradeid) {
                val item = model.copy(isClick = if (model.isClick == 0) 1 else 0)
                // A second tap on the picked row turns it back to 0, and agreementData then gets
                // an empty holding with isClick 0 instead of the row.
                agreementData.postValue(if (item.isClick == 1) item else TradeHolderDetailData(isClick = 0))
                item
            } else model.copy(isClick = 0)
        }
        agreementDataList.postValue(list)
    }

    /**
     * 持仓平仓；isSuccess 只在成功时回调
     */
    fun HolderCloseReq(tradeId: Long, goodsId: Int, buyOrSell: Int, marketId: Int, isSuccess: (Boolean) -> Unit) {
        // This is set directly, so the call must come from the main thread; the callback below
        // uses postValue because it may run on another thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.swapsManager?.HolderCloseReq(tradeId, goodsId, buyOrSell, marketId) { ok, error ->
                if (ok) {
                    loadingDialogStatus.postValue(TaskUiModel.success("平仓成功"))
                    agreementData.postValue(TradeHolderDetailData(isClick = 0))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "平仓失败")))
                }
            }
        }
    }
}
