/*
 * Backs the contract order screens with tabs for positions, today's orders, today's trades,
 * delivery orders, and outgoing and incoming transfer applications. Each tab first fetches its
 * column definition, sorts it, and publishes it; only after that does it fetch the rows and turn
 * each record into display strings stored in rowValues. Results reach the view through paired
 * MutableLiveData fields, written with postValue because they are set from network callbacks.
 * Positions go further: they are joined with reference goods, a day quote is requested and quotes
 * are subscribed under a tag that removeSubscriptQuote clears. Cancel and transfer-audit requests
 * move loadingDialogStatus through in-flight, success and failure.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.agreementapplystatus
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.ContractTradeDetailData
import cn.taldevan.rma.global.data.ContractTradeOrderDetailData
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.TjmdTransferApplyData
import cn.taldevan.rma.global.data.WrDeliveryDetailData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.toShowTime2
import cn.taldevan.rma.global.tradeorderstatus
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Account, user and market ids are read from GlobalDataCollection at the moment each query runs,
 * not when the view model is created.
 */
class ContractOrdersViewModel : BaseViewModel() {
    /**
     * Set with value (main thread) to in-flight when a request starts, then posted as success or
     * failure from the request callback.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    // 持仓
    val positionTitleDataList = MutableLiveData<List<ColumnsData>>()
    /**
     * Each list element carries rowValues built by the matching formatter below. The cell order
     * there is fixed in code and does not follow the sorted title columns.
     */
    val positionDataList = MutableLiveData<List<ContractTradePositionData>>()
    // 当日委托
    val orderTitleDataList = MutableLiveData<List<ColumnsData>>()
    val orderDataList = MutableLiveData<List<ContractTradeOrderDetailData>>()
    // 当日成交
    val traderTitleDataList = MutableLiveData<List<ColumnsData>>()
    val traderDataList = MutableLiveData<List<ContractTradeDetailData>>()
    // 提货委托
    val deliveryTitleDataList = MutableLiveData<List<ColumnsData>>()
    val deliveryTraderDataList = MutableLiveData<List<WrDeliveryDetailData>>()
    // 撤单
    val showCancelDialog = MutableLiveData<Boolean>(false)
    val selectCancelData = MutableLiveData<ContractTradeOrderDetailData>()
    // 撤销转让
    val showAgreeMentCancelDialog = MutableLiveData<Boolean>(false)
    val selectCancelAgreementData = MutableLiveData<TjmdTransferApplyData>()
    // 同意转让
    val showAgreementAgreeDialog = MutableLiveData<Boolean>(false)
    val selectAgreeAgreementData = MutableLiveData<TjmdTransferApplyData>()
    // 拒绝转让
    val showAgreementRefuseDialog = MutableLiveData<Boolean>(false)
    val selectRefuseAgreementData = MutableLiveData<TjmdTransferApplyData>()
    // 我的转让
    val mainAgreeMentTitleDataList = MutableLiveData<List<ColumnsData>>()
    /**
     * Both this list and otherAgreeMentTraderDataList are produced by
     * getqueryMainTjmdTransferApply, so both tabs share the same cell layout and ordering.
     */
    val mainAgreeMentTraderDataList = MutableLiveData<List<TjmdTransferApplyData>>()
    // 我的受让
    val otherAgreeMentTitleDataList = MutableLiveData<List<ColumnsData>>()
    val otherAgreeMentTraderDataList = MutableLiveData<List<TjmdTransferApplyData>>()

    /**
     * 我的受让-表头
     */
    fun queryContractOtherAgreementTitle(tableKey:String){
        // Every table-definition request in this class sends tableType "3" with the caller's
        // tableKey.
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["tableKey"] = tableKey
        searchKeyMap["tableType"] = "3"

        MyApplication.instance?.commonManager?.queryTableDefine(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                // Only the first returned definition's columns are used. A null list or null
                // columns leaves columns null, and null is posted.
                var columns = ret2?.get(0)?.columns?.toArrayList()
                // Sorts columns by ascending orderindex. A missing orderindex on either side (null,
                // or "" when the server leaves it out) counts as 0. Example: "3" against "1" gives 2,
                // so the "1" column goes first.
                columns?.sortWith { t1, t2 ->
                    (t1.orderindex?.toIntOrNull() ?: 0) - (t2.orderindex?.toIntOrNull() ?: 0)
                }
                // Columns are posted before the row query starts, and rows are fetched only when
                // the title query succeeded. A failed title request leaves both LiveData values
                // untouched.
                otherAgreeMentTitleDataList.postValue(columns)
                queryOtherTjmdTransferApply()
            }
        }
    }

    /**
     * 我的受让-数据
     */
    fun queryOtherTjmdTransferApply() {
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["applytype"] = "2"
        // This query differs from queryMainTjmdTransferApply only in applytype, "2" here against
        // "1" there. Both use the market ids returned for trade mode 46.
        searchKeyMap["marketids"] = GlobalDataCollection.instance?.getMaketidByTrademode(46).toString()
        searchKeyMap["accountids"] = GlobalDataCollection.instance?.accountId.toString()

        MyApplication.instance?.swapsManager?.queryTjmdTransferApply(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                // A null result is treated as an empty list, so an empty table is posted rather
                // than nothing.
                otherAgreeMentTraderDataList.postValue(getqueryMainTjmdTransferApply(ret2 ?: arrayListOf()))
            }
        }
    }

    /**
     * 我的转让-表头
     */
    fun queryContractMainAgreementTitle(tableKey:String){
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["tableKey"] = tableKey
        searchKeyMap["tableType"] = "3"

        MyApplication.instance?.commonManager?.queryTableDefine(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                var columns = ret2?.get(0)?.columns?.toArrayList()
                columns?.sortWith { t1, t2 ->
                    (t1.orderindex?.toIntOrNull() ?: 0) - (t2.orderindex?.toIntOrNull() ?: 0)
                }
                mainAgreeMentTitleDataList.postValue(columns)
                queryMainTjmdTransferApply()
            }
        }
    }

    /**
     * 我的转让-数据
     */
    fun queryMainTjmdTransferApply() {
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["applytype"] = "1"
        searchKeyMap["marketids"] = GlobalDataCollection.instance?.getMaketidByTrademode(46).toString()
        searchKeyMap["accountids"] = GlobalDataCollection.instance?.accountId.toString()

        MyApplication.instance?.swapsManager?.queryTjmdTransferApply(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                mainAgreeMentTraderDataList.postValue(getqueryMainTjmdTransferApply(ret2 ?: arrayListOf()))
            }
        }
    }

    /**
     * 转让申请-数据-处理
     */
    fun getqueryMainTjmdTransferApply(respData: List<TjmdTransferApplyData>):List<TjmdTransferApplyData>{
        // Builds seven cells per application in this order: side, price, quantity, amount, status
        // text, trade id, apply time. Each record is copied with the cells; the input list is not
        // changed.
        val saveList = arrayListOf<TjmdTransferApplyData>()

        respData.forEach {
            var rowList = arrayListOf<String>()
            // Only "0" gives the buy label. Any other value, including null, gives the sell label.
            rowList.add(if (it.buyorsell == "0") "买入" else "卖出")
            // Price and amount are rounded to 2 decimals, falling back to "-" when roundNum yields
            // null.
            rowList.add(NumberUtils.roundNum(it.transferprice, 2) ?: "-")
            rowList.add(it.qty?.isBlankString() ?: "-")
            rowList.add(NumberUtils.roundNum(it.transferamount, 2) ?: "-")
            rowList.add(it.applystatus?.agreementapplystatus() ?: "-")
            rowList.add(it.tradeid?.isBlankString() ?: "-")
            rowList.add(it.applytime?.isBlankString() ?: "-")
            saveList.add(it.copy(rowValues = rowList))
        }
        // 按申请时间倒序排列
        saveList.sortWith { p0, p1 ->
            TimeUtils.string2Millis(p1.applytime).compareTo(TimeUtils.string2Millis(p0.applytime))
        }
        return saveList
    }

    /**
     * 提货委托-表头
     */
    fun queryContractDeliveryTitle(tableKey:String){
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["tableKey"] = tableKey
        searchKeyMap["tableType"] = "3"

        MyApplication.instance?.commonManager?.queryTableDefine(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                var columns = ret2?.get(0)?.columns?.toArrayList()
                columns?.sortWith { t1, t2 ->
                    (t1.orderindex?.toIntOrNull() ?: 0) - (t2.orderindex?.toIntOrNull() ?: 0)
                }
                deliveryTitleDataList.postValue(columns)
                queryWrDeliveryDetail()
            }
        }
    }

    /**
     * 提货委托-数据
     */
    fun queryWrDeliveryDetail() {
        val searchKeyMap = mutableMapOf<String, String>()
        // Delivery orders are queried by the logged-in user id, unlike the other tabs, which use
        // the account id.
        searchKeyMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()

        MyApplication.instance?.contractGoodsManager?.queryWrDeliveryDetail(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                deliveryTraderDataList.postValue(getqueryWrDeliveryDetail(ret2 ?: arrayListOf()))
            }
        }
    }

    /**
     * 提货委托-数据-处理
     */
    fun getqueryWrDeliveryDetail(respData: List<WrDeliveryDetailData>):List<WrDeliveryDetailData>{
        val saveList = arrayListOf<WrDeliveryDetailData>()

        // Builds ten fixed cells: side, close quantity, goods amount, delivery quantity, delivery
        // price, remaining amount, price move, total amount, average price, delivery time. An
        // eleventh cell holds the status text.
        respData.forEach {
            var rowList = arrayListOf<String>()
            rowList.add(if (it.buyorsell == "0") "买入" else "卖出")
            rowList.add(it.xdeliverycloseqty ?: "-")
            // Monetary values go through doubleDistortion and then are rounded to 2 decimals.
            // Unlike the transfer formatter, no "-" fallback is applied here.
            rowList.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.xgoodsamount), 2))
            rowList.add(it.deliveryqty ?: "-")
            rowList.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.pdeliveryprice), 2))
            rowList.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.p1goodsremainamount), 2))
            rowList.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.deliverypricemove), 2))
            rowList.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.deliverytotalamount), 2))
            rowList.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.averageprice), 2))
            rowList.add(it.deliverytime ?: "-")
            // Only statuses "1" to "4" add a status cell. Any other value, including null, adds
            // nothing, so that row has ten cells instead of eleven.
            when(it.deliverystatus){
                "1"->{
                    rowList.add("待成交")
                }
                "2"->{
                    rowList.add("已成交")
                }
                "3"->{
                    rowList.add("成交失败")
                }
                "4"->{
                    rowList.add("履约完成")
                }
            }
            saveList.add(it.copy(rowValues = rowList))
        }
        return saveList
    }
    
    /**
     * 当日成交-表头
     */
    fun queryContractTraderTitle(tableKey:String){
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["tableKey"] = tableKey
        searchKeyMap["tableType"] = "3"

        MyApplication.instance?.commonManager?.queryTableDefine(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                var columns = ret2?.get(0)?.columns?.toArrayList()
                columns?.sortWith { t1, t2 ->
                    (t1.orderindex?.toIntOrNull() ?: 0) - (t2.orderindex?.toIntOrNull() ?: 0)
                }
                traderTitleDataList.postValue(columns)
                queryContractTradeDetail()
            }
        }
    }

    /**
     * 当日成交-数据
     */
    fun queryContractTradeDetail() {
        val searchKeyMap = mutableMapOf<String, String>()
        // A null account id is sent as an empty string rather than omitted.
        searchKeyMap["accountID"] =
            GlobalDataCollection.instance?.accountId?.toString() ?: ""

        MyApplication.instance?.contractGoodsManager?.queryContractTradeDetail(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                traderDataList.postValue(getqueryContractTradeDetail(ret2 ?: arrayListOf()))
            }
        }
    }

    /**
     * 当日成交-数据-处理
     */
    fun getqueryContractTradeDetail(respData: List<ContractTradeDetailData>):List<ContractTradeDetailData>{
        val saveList = arrayListOf<ContractTradeDetailData>()

        respData.forEach {
            // Seven cells per trade: side, price, quantity with its unit name, amount, charge,
            // trade id, formatted trade time.
            var rowList = arrayListOf<String>()
            rowList.add(if (it.buyorsell == "0") "买入" else "卖出")
            rowList.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.tradeprice), 2))
            // Quantity and enumdicname are joined with no separator. Example: a quantity of "10"
            // and a name "X" give "10X".
            rowList.add(it.tradeqty + it.enumdicname)
            rowList.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.tradeamount), 2))
            rowList.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.charge), 2))
            rowList.add(it.tradeid ?: "-")
            // A null trade time shows "-". Otherwise toShowTime2 formats it.
            rowList.add(it.tradetime?.toShowTime2()?:"-")
            saveList.add(it.copy(rowValues = rowList))
        }
        return saveList
    }

    /**
     * 当日委托-表头
     */
    fun queryContractOrderTitle(tableKey:String){
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["tableKey"] = tableKey
        searchKeyMap["tableType"] = "3"

        MyApplication.instance?.commonManager?.queryTableDefine(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                var columns = ret2?.get(0)?.columns?.toArrayList()
                columns?.sortWith { t1, t2 ->
                    (t1.orderindex?.toIntOrNull() ?: 0) - (t2.orderindex?.toIntOrNull() ?: 0)
                }
                orderTitleDataList.postValue(columns)
                queryContractTradeOrderDetail()
            }
        }
    }

    /**
     * 当日委托-数据
     */
    fun queryContractTradeOrderDetail() {
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["accountID"] =
            GlobalDataCollection.instance?.accountId?.toString() ?: ""

        MyApplication.instance?.contractGoodsManager?.queryContractTradeOrderDetail(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                orderDataList.postValue(getContractTradeOrderDetail(ret2 ?: arrayListOf()))
            }
        }
    }

    /**
     * 当日委托-数据-处理
     */
    fun getContractTradeOrderDetail(respData: List<ContractTradeOrderDetailData>):List<ContractTradeOrderDetailData>{
        val saveList = arrayListOf<ContractTradeOrderDetailData>()

        respData.forEach {
            // Seven cells per order: side, order price, order quantity and traded quantity (each
            // joined with enumdicname), order id, formatted order time, status text from
            // tradeorderstatus.
            var rowList = arrayListOf<String>()
            rowList.add(if (it.buyorsell=="0") "买入" else "卖出")
            rowList.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.orderprice), 2))
            rowList.add(it.orderqty+it.enumdicname)
            rowList.add(it.tradeqty+it.enumdicname)
            rowList.add(it.orderid ?: "-")
            rowList.add(it.ordertime?.toShowTime2()?:"-")
            rowList.add(it.orderstatus?.tradeorderstatus() ?: "-")
            saveList.add(it.copy(rowValues = rowList))
        }
        return saveList
    }

    /**
     * 持仓-表头
     */
    fun queryContractPositionTitle(tableKey:String,type:String){
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["tableKey"] = tableKey
        searchKeyMap["tableType"] = "3"

        MyApplication.instance?.commonManager?.queryTableDefine(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                var columns = ret2?.get(0)?.columns?.toArrayList()
                columns?.sortWith { t1, t2 ->
                    (t1.orderindex?.toIntOrNull() ?: 0) - (t2.orderindex?.toIntOrNull() ?: 0)
                }
                positionTitleDataList.postValue(columns)
                queryContractTradePosition(type)
            }
        }
    }

    /**
     * 持仓-数据
     */
    fun queryContractTradePosition(type:String) {
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["accountID"] =
            GlobalDataCollection.instance?.accountId?.toString() ?: ""
        // Only type "2" adds tradeMode "46" to the request. Any other type queries the account's
        // positions without that key.
        if(type=="2"){
            searchKeyMap["tradeMode"] = "46"
        }
        
        MyApplication.instance?.contractGoodsManager?.queryContractTradePosition(searchKeyMap) { ret, ret2, msg ->
            if (ret) {
                // Rows do not go straight to LiveData. They first pass through
                // resetPositionDataList for enrichment and quote subscription.
                resetPositionDataList(ret2 ?: arrayListOf())
            }
        }
    }

    /**
     * 持仓-数据-订阅
     */
    fun resetPositionDataList(list: List<ContractTradePositionData>) {
        val tempList = ArrayList<ContractTradePositionData>()
        val refGoodsList =
            GlobalDataCollection.instance?.quoteGoodsListDataArrayList
        // For each position, the first quote goods entry whose goodsid equals the position's
        // goodsid as a string is used as its reference.
        list.forEach { item ->
            val referenceItem =
                refGoodsList?.firstOrNull { it.goodsid == item.goodsid.toString() }
            // Enrichment happens only when a match exists and has a non-empty refgoodscode. In
            // that case refgoodsId is taken from the match, or 0 when it is null. Otherwise the
            // position is kept unchanged.
            if (!referenceItem?.refgoodscode.isNullOrEmpty()) {
                tempList.add(
                    item.copy(
                        refgoodsId = referenceItem?.refgoodsid?.toInt() ?: 0,
                        refgoodsCode = referenceItem?.refgoodscode
                    )
                )
            } else {
                tempList.add(item)
            }
        }
        // Positions are posted before the quote request, so the table shows even if quote calls
        // fail.
        positionDataList.postValue(tempList)
        // The tag "position_tag" is what removeSubscriptQuote must receive to drop this
        // subscription.
        queryPositionQuoteDay("position_tag",tempList)
    }

    /**
     * 持仓-数据-订阅-日行情
     */
    fun queryPositionQuoteDay(tag:String,list: List<ContractTradePositionData>) {
        // The day quote request and the subscription use the same comma-joined code string. The
        // day quote callback does nothing here.
        val codeLists = getgoodsCodes(list)
        val searchKeyMap = mutableMapOf<String, String>()
        searchKeyMap["goodsCodes"] = codeLists
        MyApplication.instance?.futureManager?.queryQuoteDay(searchKeyMap) { ret, ret2, msg ->
        }
        // setOf wraps the whole comma-joined string as one element. Example: codes "A,B," make the
        // set {"A,B,"}, not {"A", "B"}.
        addSubscriptQuote(tag, setOf(codeLists))
    }

    /**
     * 持仓-数据-订阅行情
     */
    fun addSubscriptQuote(tag:String,goodsCodes: Set<String>){
        // Runs in GlobalScope, so the launch is not cancelled when this view model is cleared.
        // Subscriptions end only through removeSubscriptQuote with the same tag.
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.addSubscriptQuote(tag, goodsCodes) { ret, ret2 ->
                LogUtils.eTag("订阅行情", goodsCodes)
            }
        }
    }

    /**
     * 持仓-数据-订阅-取消订阅
     */
    public fun removeSubscriptQuote(tag: String) {
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.removeSubscriptQuote(tag)
        }
    }

    /**
     * 持仓-数据-组装订阅列表
     */
    fun getgoodsCodes(list: List<ContractTradePositionData>):String{
        // Each position adds its code followed by a comma, so the result keeps a trailing comma.
        // Example: two positions with codes A and B give "A,B,", and an empty list gives "".
        var codeLists = ""
        for (position in list){
            // Markets whose id starts with "16" use the position's own goodscode. All others use
            // refgoodsCode, which resetPositionDataList filled in for matched positions.
            if(position.marketid?.startsWith("16") == true){
                codeLists += position.goodscode + ","
            }else{
                codeLists += position.refgoodsCode + ","
            }
        }
        return  codeLists
    }
    
    /**
     * 撤单请求
     */
    fun cancelOrder(marketid: Int, goodsid: Int, accountid: Long, oldOrderId: Long,isSuccess:(Boolean)->Unit){
        // value is set synchronously here, while the callback below uses postValue, since it may
        // run off the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.contractGoodsManager?.cancelOrderReq(marketid,goodsid,accountid,oldOrderId){
                ret,err->
                if(ret){
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                }else{
                    // The server error message is shown when present. Otherwise a generic failure
                    // text is used.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(err?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * 转让申请审核
     */
    fun tradeHoldTransferApplyAuditReq(accoundId:Long = 0,GoodsId:Int = 0, MarketId:Int =0, ApplyID:Long=0, ApplyStatus:Int = 0, isSuccess:(Boolean)->Unit){
        // Every parameter defaults to 0, so a caller that omits one sends 0 for it. The status
        // flow and success callback match cancelOrder.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.swapsManager?.tradeHoldTransferApplyAuditReq(accoundId,GoodsId,MarketId,ApplyID,ApplyStatus){
                ret,err->
                if(ret){
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                }else{
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(err?.message ?: "请求失败")))
                }
            }
        }
    }
}
