/*
 * Backs a screen where the user picks one held trade position and applies to transfer it at a
 * price. queryTradeHolderDetail loads the holdings for one position, drops zero-quantity rows and
 * publishes them in agreementDataList, then requests day quotes and subscribes to live quotes for
 * their goods codes. setOnItemOnClick rebuilds that list so at most one row is marked selected and
 * mirrors the selection into agreementData. tradeHoldTransferApplyReq sends the transfer request
 * and reports its progress through loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.unwind

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.TradeHolderDetailData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class AgreementUnwindViewModel : BaseViewModel() {

    /**
     * Loading-dialog state for the transfer request: set to in-flight before the call, then posted
     * as success or failure from the result callback.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val agreementDataList = MutableLiveData<List<TradeHolderDetailData?>>()
    val agreementData = MutableLiveData<TradeHolderDetailData>()

    /**
     * 持仓转让申请
     */
    fun tradeHoldTransferApplyReq(
        accoundId: Long = 0,
        goodsId: Int = 0,
        marketId: Int = 0,
        tradeId: Long = 0,
        buyorSell: Int = 0,
        transferPrice: Double = 0.0,
        isSuccess: (isSuccess: Boolean) -> Unit
    ) {
        // Assigned with value rather than postValue, so this method must be called on the main
        // thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.swapsManager?.tradeHoldTransferApplyReq(
                accoundId,
                goodsId,
                marketId,
                tradeId,
                buyorSell,
                transferPrice
            ) { boolean, error ->
                if (boolean) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The caller's callback runs only on success; on failure it is never invoked
                    // and only the dialog state reports the error.
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }


    fun queryTradeHolderDetail(data: ContractTradePositionData, tag: String) {
        val queryParamsMap: MutableMap<String, String> = mutableMapOf()
        // Each filter value goes into the query map as a string.
        queryParamsMap["userid"] =
            GlobalDataCollection.instance?.loginRsp?.userID.toString()
        queryParamsMap["accids"] =
            GlobalDataCollection.instance?.accountId?.toString() ?: ""
        queryParamsMap["trademodes"] = "46"
        queryParamsMap["marketids"] = data.marketid ?: ""
        queryParamsMap["goodsid"] = data.goodsid ?: ""
        queryParamsMap["buyorsell"] = data.buyorsell ?: ""
        MyApplication.instance?.quoteManager?.queryTradeHolderDetail(
            queryParamsMap
        ) { isSuccess, dataList, error ->
            if (isSuccess) {
                // 过滤掉持仓数量为 0 的记录
                val agreementTradeHolderdetailList =
                    ArrayList<TradeHolderDetailData?>()
                if (dataList != null) {
                    for (tradeHolderDetailData in dataList) {
                        // This is a string comparison, so only a quantity written exactly "0" is
                        // dropped.
                        if (tradeHolderDetailData!!.holderqty != "0") {
                            agreementTradeHolderdetailList.add(tradeHolderDetailData)
                        }
                    }
                }
                agreementDataList.postValue(agreementTradeHolderdetailList)
                // The empty callback discards the quote-day result, but the subscription inside
                // queryQuoteDay still runs.
                queryQuoteDay(
                    tag,
                    agreementTradeHolderdetailList
                ) { isSuccess, error ->
                }
            }
        }
    }

    fun setOnItemOnClick(tradeid : String){
        val agreementTradeHolderdetailList =
            ArrayList<TradeHolderDetailData>()
        // Rebuilds the list from the current value: the tapped row flips its isClick flag, and
        // every other row is reset to 0. For example, rows A(1) and B(0) with B tapped become A(0)
        // and B(1).
        agreementDataList.value?.forEach { model ->
            if (model?.tradeid == tradeid) {
                if(model.isClick == 0) {
                    val item = model.copy(isClick = 1)
                    agreementTradeHolderdetailList.add(item)
                    agreementData.postValue(item)
                } else {
                    val item = model.copy(isClick = 0)
                    agreementTradeHolderdetailList.add(item)
                    // On deselection, observers receive a blank record with isClick 0 instead of
                    // the tapped row.
                    agreementData.postValue(TradeHolderDetailData(isClick = 0))
                }
            } else {
                val item = model?.copy(isClick = 0)
                agreementTradeHolderdetailList.add(item!!)
            }
        }
        agreementDataList.postValue(agreementTradeHolderdetailList)
    }

    fun queryQuoteDay(
        tag: String,
        tradeHolderdetailList: List<TradeHolderDetailData?> = ArrayList(),
        callback: (Boolean, Error?) -> Unit
    ) {
        val goodscodes: String = getgoodsCodes(tradeHolderdetailList)
        val queryParamsMap: MutableMap<String, String> = mutableMapOf()
        queryParamsMap["goodsCodes"] = goodscodes
        MyApplication.instance?.futureManager?.queryQuoteDay(
            queryParamsMap
        ) { isSuccess, quoteDayList, error ->
            if (isSuccess) {
                callback(true, null)
            } else {
                callback(false, error)
            }
        }
        // Runs right after the quote-day request is issued, without waiting for its callback, so
        // the subscription is made whatever that request's result.
        addSubscriptQuote(tag, tradeHolderdetailList)
    }

    fun getgoodsCodes(tradeHolderdetailList: List<TradeHolderDetailData?>): String {
        var goodscodes = ""
        for (tradeHistoryData in tradeHolderdetailList) {
            // Every code is followed by a comma, so codes "A" and "B" give "A,B," and an empty
            // list gives "".
            goodscodes += tradeHistoryData!!.refgoodscode + ","
        }
        return goodscodes
    }


    fun addSubscriptQuote(tag: String, goodsInfoList: List<TradeHolderDetailData?>) {
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.addSubscriptQuote(
                tag,
                goodsInfoList.map { it?.refgoodscode ?: "" }.toSet()
            ) { isSuccess: Boolean, error: Error? ->

            }
        }
    }
}
