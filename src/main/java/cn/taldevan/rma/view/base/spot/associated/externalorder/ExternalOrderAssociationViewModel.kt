/*
 * Loads an account's sub-accounts, the column definitions and rows of the outer-trade link table,
 * and the inner trade linked to one outer trade, and publishes each result in a LiveData field the
 * UI observes. Query results arrive in manager callbacks and are posted with postValue, so
 * observers get them on the main thread. Loading the column titles starts the row query with the
 * same filters, so one call to queryOutOrderAssociationTitle fills both lists, titles first. The
 * amend and unbind requests set loadingDialogStatus to in-flight, then post success or failure,
 * and call the caller's callback only on success.
 */
package cn.taldevan.rma.view.base.spot.associated.externalorder

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.InnerTradeLinkData
import cn.taldevan.rma.global.data.OutTradeLinkData
import cn.taldevan.rma.global.data.SubTaaccountData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

class ExternalOrderAssociationViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val subTaaccountDataList = MutableLiveData<List<SubTaaccountData>>()
    val orderAssociationTitleList = MutableLiveData<List<ColumnsData>>()
    val orderAssociationDataList = MutableLiveData<List<OutTradeLinkData>>()
    val innerTradeLinkData = MutableLiveData<InnerTradeLinkData>()


    //查询本方成交
    fun queryInnerTradeLink(outtradeid: String){
        val param = mutableMapOf<String, String>()
        param["outtradeid"] = outtradeid
        MyApplication.instance?.spotManager?.queryInnerTradeLink(param) { isSuc, resData, errMsg ->
            if (isSuc) {
                // Only the first record is kept; an empty or null result posts nothing, so
                // observers keep the previous value.
                val tmp = resData?.size ?: 0
                if (tmp > 0) {
                    innerTradeLinkData.postValue(resData?.get(0))
                }
            }
        }
    }

    //查询子账户
    fun querySubTaaccount() {
        val param = mutableMapOf<String, String>()
        param["parentaccountid"] ="${GlobalDataCollection.instance?.accountId}"

        MyApplication.instance?.futureManager?.querySubTaaccount(param) { isSuc, resData, errMsg ->
            if (isSuc) {
                subTaaccountDataList.postValue(resData)
            }
        }
    }

    /**
     * Reads the last value set on subTaaccountDataList, so it returns an empty list until
     * querySubTaaccount has delivered. Because postValue is applied later on the main thread, a
     * call made right after the query may still see the old list. Null account fields become empty
     * strings.
     */
    fun getSelectSubAccountList():List<SelectData> {
        val tempList = mutableListOf<SelectData>()
        subTaaccountDataList.value?.forEach {
            tempList.add(
                SelectData(
                    it.accountid?:"",
                    it.taname?:"",
                    username = it.username?:""
                )
            )
        }
        return tempList
    }

    //查询外盘订单关联表头
    fun queryOutOrderAssociationTitle(tableKey:String,outtradeid:String="",goodsname:String="",hasinnerorder:String="") {
        val param = mutableMapOf<String, String>()
        param["tableKey"] = tableKey
        param["tableType"] = "3"
        // Columns are sorted by orderindex parsed with toInt, so a non-numeric index throws. When
        // only the first column has an index, the other counts as 0: indexes "3" and null give 3 -
        // 0 = 3, which puts the indexed column after the other one.
        MyApplication.instance?.commonManager?.queryTableDefine(param) { isSuc, resData, errMsg ->
            if (isSuc) {
                // 无序号的列视为与任何列相等
                orderAssociationTitleList.postValue(resData?.firstOrNull()?.columns?.toArrayList()?.sortedWith { i1, i2 ->
                    i1.orderindex?.let { index -> index.toInt() - (i2.orderindex?.toInt()?:0) }?:0})
                // Rows are requested only after the titles succeed, so a failed title query leaves
                // both lists unchanged.
                queryOutTradeLink(outtradeid,goodsname,hasinnerorder)
            }
        }
    }

    //查询所有外盘成交单
    fun queryOutTradeLink(outtradeid:String="",goodsname:String="",hasinnerorder:String="") {
        val param = mutableMapOf<String, String>()
        param["userid"] ="${GlobalDataCollection.instance?.loginRsp?.userID}"
        // Empty filters are left out of the request. The hasinnerorder argument is sent under the
        // key spotcontractid.
        if (!outtradeid.isNullOrEmpty()){
            param["outtradeid"] = outtradeid
        }
        if (!goodsname.isNullOrEmpty()){
            param["goodsname"] = goodsname
        }
        if (!hasinnerorder.isNullOrEmpty()){
            param["spotcontractid"] = hasinnerorder
        }
        MyApplication.instance?.spotManager?.queryOutTradeLink(param) { isSuc, resData, errMsg ->
            if (isSuc) {
                resData.let {
                    // A null response becomes an empty list, so observers still get a value and
                    // the table is cleared.
                    orderAssociationDataList.postValue(resetorderAssociationDataList(it?: mutableListOf()))
                }
            }
        }
    }

    //为每条成交生成列表展示用的文字
    private fun resetorderAssociationDataList(respData:List<OutTradeLinkData>):List<OutTradeLinkData> {
        // Each row gets six cells in a fixed order: time, account with side, quantity with price,
        // trade id, currency, exchange. Their order has to match the column titles. A null field
        // shows "--".
        val tempList = mutableListOf<OutTradeLinkData>()
        respData.forEach{
            val itemList = mutableListOf<String>()
            itemList.add("${it.tradetime?.isBlankString()?:"--"}")
            // A buyorsell of "0" shows 买入. Any other value, null included, shows 卖出.
            itemList.add("${it.hedgeaccountcode?.isBlankString()?:"--"}\n${if ("0" == it.buyorsell) "买入" else "卖出"}")
            itemList.add("${it.tradeqty}\n${NumberUtils.doubleDistortion(it.tradeprice)}")
            itemList.add("${it.outtradeid?.isBlankString()?:"--"}")
            itemList.add("${it.currencyname?.isBlankString()?:"--"}")
            itemList.add("${it.exexchangename?.isBlankString()?:"--"}")
            // The data class is copied with the new cells, so the response objects are left
            // unmodified.
            tempList.add(it.copy(cells = itemList))
        }
        return tempList
    }

    //外盘订单修改,关联
    fun manageAmendOrderReq(
        OutTradeID:Long = 0L,
        AccountID:Long = 0L,
        BuyOrSell:Int = 0,
        GoodsID:Int = 0,
        ChannelBuildType:Int = 0,
        CloseType:Int = 0,
        TradePrice:Double = 0.0,
        TradeQty:Long = 0L,
        HedgeFlag:Int =0,
        SpotContractID: Long = 0L,
        SaleUserID:Int =0,
        BizSubjectID:Int = 0,
        isSuccess: (responseData: Boolean) -> Unit
    ) {
        // This uses setValue, so the method must be called on the main thread. The result is
        // posted from the background callback.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.spotManager?.manageAmendOrderReq(
                OutTradeID = OutTradeID, AccountID = AccountID, BuyOrSell = BuyOrSell, GoodsID = GoodsID,
                ChannelBuildType = ChannelBuildType, CloseType = CloseType, TradePrice = TradePrice,
                TradeQty = TradeQty, HedgeFlag = HedgeFlag, SpotContractID = SpotContractID,
                SaleUserID = SaleUserID, BizSubjectID = BizSubjectID
            ) { isSuc, errMsg ->
                if (isSuc) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The callback is only ever called with true. On failure it is not called, and
                    // the error reaches the UI only through loadingDialogStatus.
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(
                        TaskUiModel.failed(
                            InteractiveException(
                                errMsg?.message ?: "请求失败"
                            )
                        )
                    )
                }
            }
        }
    }

    fun manageUnBoundOrderReq(
        TradeID:Long = 0L,
        AccountID:Long = 0L,
        BuyOrSell:Int = 0,
        GoodsID:Int = 0,
        ChannelBuildType:Int = 0,
        CloseType:Int = 0,
        isSuccess: (responseData: Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // The arguments are passed by position, so their order must match the manager method's
            // parameter order.
            MyApplication.instance?.spotManager?.manageUnBoundOrderReq(
                TradeID,AccountID, BuyOrSell,GoodsID, ChannelBuildType ,CloseType
            ) { isSuc, errMsg ->
                if (isSuc) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(
                        TaskUiModel.failed(
                            InteractiveException(
                                errMsg?.message ?: "请求失败"
                            )
                        )
                    )
                }
            }
        }
    }
}
