/*
 * Drives the warehouse-receipt screens: one list of columns and one list of rows for each of eight
 * tables, plus a few background action requests. Each title method asks commonManager for a table
 * definition with tableType "3", sorts the first definition's columns with that table's comparator
 * and posts them. Only after that succeeds does it call the matching query, whose rows are mapped
 * into string cells and posted. Action methods set loadingDialogStatus on the calling thread, then
 * launch a job or task in GlobalScope. The Boolean and selection LiveData pairs hold dialog
 * visibility and the row chosen for that dialog.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.bargainapplystatus
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.pickupapplystatus
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.global.wrtradeorderstatus
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.WrOrderDetailData
import cn.taldevan.rma.global.data.WrOutInApplyData
import cn.taldevan.rma.global.data.WrSpecialMatchOrderData
import cn.taldevan.rma.global.data.WrTradeBargainApplyData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class SpotWareHouseViewModel : BaseViewModel() {
    /**
     * Set to inFlight directly with value before every background action, so those action methods
     * must be called on the main thread; LiveData rejects setValue from other threads.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /**
     * applyid defaults to 0L; after the loading state is set, the work and the isSuccess callback
     * are handed to wrBargainBackReqJob inside a GlobalScope coroutine.
     */
    fun wrBargainBackReq(applyid: Long = 0L,isSuccess:(Boolean)->Unit){
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            wrBargainBackReqJob(applyid,isSuccess)
        }
    }
    /**
     * Same flow as wrBargainBackReq, but status (default 0) is also passed to
     * wrBargainNoAgreeReqJob.
     */
    fun wrBargainNoAgreeReq(applyid: Long = 0L, status: Int=0, isSuccess:(Boolean)->Unit){
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            wrBargainNoAgreeReqJob(applyid,status,isSuccess)
        }
    }
    /**
     * Sorted columns and formatted rows for the spot summary table; both are set with postValue,
     * so callbacks may arrive on any thread.
     */
    val spotSummaryTitle = MutableLiveData<List<ColumnsData>>()
    val spotSummaryContentDataList: MutableLiveData<List<HnstWrPositionData>> =
        MutableLiveData()
    /**
     * Entry point for the spot summary table; calling it loads both columns and rows, because the
     * row query is chained from the callback.
     */
    fun spotSummaryTitle(tableKey: String) {
        val requestMap = mutableMapOf<String, String>()
        requestMap["tableKey"] = tableKey
        // Every title request in this class uses the same tableType "3"; only tableKey changes.
        requestMap["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(
            requestMap
        ) { isSuccess, list, _: Error? ->
            if (isSuccess && (list?.size ?: 0) > 0) {
                // Only the first definition's columns are used. They are copied into an ArrayList
                // and sorted in place. If columns is null, null is posted, yet the row query below
                // still runs.
                spotSummaryTitle.postValue(list?.get(0)?.columns?.toArrayList()?.apply { sortWith(SpotSummaryTitleComparator) })
                // Rows are requested only when the definition call succeeded and returned at least
                // one entry; otherwise neither title nor rows are posted.
                queryspotSummaryWrPosition()
            }
        }
    }


    fun queryspotSummaryWrPosition() {
        val requestMap = mutableMapOf<String, String>()
        // A null instance or loginRsp gives the four-character text "null" here, because Kotlin's
        // toString on a null receiver returns that string.
        requestMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // The spot summary is the only query here using querytype "1"; the warehouse summary sends
        // the same keys with "2".
        requestMap["querytype"] = "1"
        requestMap["haswr"] = "1"
        MyApplication.instance?.warehouseManager?.run {
            queryWrPosition(requestMap) { isSuccess, rspData, _: Error? ->
                if (isSuccess)
                    // A successful call with null data posts an empty list, which clears the
                    // table. A failed call posts nothing, so the previous rows stay shown.
                    spotSummaryContentDataList.postValue(getspotSummaryWrPositionRightData(rspData ?: ArrayList()))

            }
        }
    }
    //现货总览
    fun getspotSummaryWrPositionRightData(respData: List<HnstWrPositionData>) = respData.map {
        // Six cells in a fixed order, each a quantity string joined directly to enumdicname with
        // no space; for example, totalqty "100" with enumdicname "X" becomes "100X".
        val contentList = arrayListOf<String>().apply {
            add(it.totalqty + it.enumdicname)   //总库存
            add(it.buyexcuteqty + it.enumdicname)  //买入可执行量
            add(it.sellexcuteqty + it.enumdicname) //卖出可执行量
            add(it.freezeqty + it.enumdicname)     //冻结量
            add(it.pledgeqty + it.enumdicname)     //质押量
            add(it.enalbeqty + it.enumdicname)     //可用量
        }
        // copy keeps all other fields of the position record and only replaces cells with the
        // strings built above.
        it.copy(cells = contentList)
    }


    val detailsWarehouseTitle = MutableLiveData<List<ColumnsData>>()
    val detailsWarehouseContentDataList: MutableLiveData<List<HoldLBData>> = MutableLiveData()
    /**
     * Same chain as spotSummaryTitle, but for the hold detail table sorted with
     * DetailsWarehouseTitleComparator.
     */
    fun detailsWarehouseTitle(tableKey: String) {
        val requestMap = mutableMapOf<String, String>()
        requestMap["tableKey"] = tableKey
        requestMap["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(
            requestMap
        ) { isSuccess, list, _: Error? ->
            if (isSuccess && (list?.size ?: 0) > 0) {
                detailsWarehouseTitle.postValue(list?.get(0)?.columns?.toArrayList()?.apply { sortWith(DetailsWarehouseTitleComparator) })
                querydetailsWarehouseWrPosition()
            }
        }
    }


    fun querydetailsWarehouseWrPosition() {
        val requestMap = mutableMapOf<String, String>()
        // Unlike the other queries, this one is keyed by accountid, not userid; a null instance
        // again yields the string "null".
        requestMap["accountid"] =
            GlobalDataCollection.instance?.accountId.toString()
        MyApplication.instance?.warehouseManager?.run {
            queryHoldLB(requestMap) { isSuccess, rspData, _: Error? ->
                if (isSuccess)
                    // Null data becomes an empty list; a failure leaves the posted list unchanged.
                    detailsWarehouseContentDataList.postValue(getdetailsWarehouseRightData(rspData ?: ArrayList()))

            }
        }

    }

    //持仓列表明细表
    fun getdetailsWarehouseRightData(respData: List<HoldLBData>) = respData.map {
        // Seven cells. A null warehouse name, receipt number or creation time shows "-", while
        // quantities are joined to their unit.
        val contentList = arrayListOf<String>().apply {
            add(it.warehousename ?: "-")              //仓库
            add(it.qty + it.enumdicname)               //总库存
            add(it.freezerqty + it.enumdicname)        //冻结量
            // The fourth cell never reads the record: it is always "0" followed by the unit name.
            add("0" + it.enumdicname)
            add(it.enableqty + it.enumdicname)        //可用量
            add(it.wrholdeno ?: "-")                   //凭证号
            add(it.createtime ?: "-")                  //创建时间
        }
        it.copy(cells = contentList)
    }

    val warehouseSummaryTitle = MutableLiveData<List<ColumnsData>>()
    val warehouseSummaryContentDataList: MutableLiveData<List<HnstWrPositionData>> =
        MutableLiveData()
    /**
     * Title and row chain for the warehouse summary table, sorted with
     * WarehouseSummaryTitleComparator.
     */
    fun warehouseSummaryTitle(tableKey: String) {
        val requestMap = mutableMapOf<String, String>()
        requestMap["tableKey"] = tableKey
        requestMap["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(
            requestMap
        ) { isSuccess, list, _: Error? ->
            if (isSuccess && (list?.size ?: 0) > 0) {
                warehouseSummaryTitle.postValue(list?.get(0)?.columns?.toArrayList()?.apply { sortWith(WarehouseSummaryTitleComparator) })
                querywarehouseSummaryWrPosition()
            }
        }
    }

    fun querywarehouseSummaryWrPosition() {
        val requestMap = mutableMapOf<String, String>()
        requestMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // The same request as the spot summary except querytype "2".
        requestMap["querytype"] = "2"
        requestMap["haswr"] = "1"
        MyApplication.instance?.warehouseManager?.run {
            queryWrPosition(requestMap) { isSuccess, rspData, _: Error? ->
                if (isSuccess)
                    warehouseSummaryContentDataList.postValue(getwarehouseSummaryWrPositionRightData(rspData ?: ArrayList()))

            }
        }
    }

    //仓库总览
    fun getwarehouseSummaryWrPositionRightData(respData: List<HnstWrPositionData>) = respData.map {
        // Like the spot summary cells, with the warehouse name added first, giving seven cells.
        val contentList = arrayListOf<String>().apply {
            add(it.warehousename ?: "-")               //仓库
            add(it.totalqty + it.enumdicname)           //总库存
            add(it.buyexcuteqty + it.enumdicname)       //买入可执行量
            add(it.sellexcuteqty + it.enumdicname)      //卖出可执行量
            add(it.freezeqty + it.enumdicname)          //冻结量
            add(it.pledgeqty + it.enumdicname)          //质押量
            add(it.enalbeqty + it.enumdicname)          //可用量
        }
        it.copy(cells = contentList)
    }

    val areCancelledTitle = MutableLiveData<List<ColumnsData>>()
    val areCancelledContentDataList: MutableLiveData<List<WrOrderDetailData>> = MutableLiveData()
    /**
     * Loads the order table; the chained query is called with no dates, so neither begindate nor
     * enddate is sent.
     */
    fun AreCancelTitle(tableKey: String) {
        val requestMap = mutableMapOf<String, String>()
        requestMap["tableKey"] = tableKey
        requestMap["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(
            requestMap
        ) { isSuccess, list, _: Error? ->
            if (isSuccess && (list?.size ?: 0) > 0) {
                areCancelledTitle.postValue(list?.get(0)?.columns?.toArrayList()?.apply { sortWith(AreCancelTitleComparator) })
                queryAreCancelWrPosition()
            }
        }
    }

    /**
     * An empty begindate or enddate is left out of the map rather than sent as an empty value;
     * each date is added independently of the other.
     */
    fun queryAreCancelWrPosition(begindate: String = "", enddate: String = "") {
        val requestMap = mutableMapOf<String, String>()
        requestMap["userid"] =
            GlobalDataCollection.instance?.loginRsp?.userID.toString()   //用户ID
        requestMap["querytype"] = "2"      //查询类型
        requestMap["haswr"] = "1"         //是否包含仓单数据
        if (begindate.isNotEmpty())              //开始日期
            requestMap["begindate"] = begindate          //开始日期
        if (enddate.isNotEmpty())                //结束日期
            requestMap["enddate"] = enddate              //结束日期

        MyApplication.instance?.warehouseManager?.run {
            // Results go through queryWrOrderDetail rather than queryWrPosition, and they fill
            // areCancelledContentDataList.
            queryWrOrderDetail(requestMap) { isSuccess, rspData, _: Error? ->
                if (isSuccess)
                    areCancelledContentDataList.postValue(getAreCancelWrPositionRightData(rspData ?: ArrayList()))

            }
        }

    }


    fun getAreCancelWrPositionRightData(respData: List<WrOrderDetailData>) = respData.map {
        val contentList = arrayListOf<String>().apply {
            add(it.warehousename ?: "-")  //仓库
            // Only "0" maps to buy; any other value, including null, is shown as sell.
            add(
                if (it.buyorsell == "0") "买入" else "卖出"  //买卖类型 0: 买
            )           //买卖类型
            // The checks run in order, so isspecified "1" wins over any price type. A null field
            // compares unequal, and when nothing matches the cell is "--".
            if (it.isspecified.equals("1"))                                //指定交易圈
                add("贸易圈")
            else if (it.wrpricetype.equals("1"))                           //仓单价格类型  "1": 一口价 "2": 浮动价
                add("一口价")
            else if (it.wrpricetype.equals("2"))                           //仓单价格类型  "1": 一口价 "2": 浮动价
                add("浮动价")
            else
                add("--")

            //仓单盈亏
            if (it.wrpricetype.equals("1"))                              //一口价不显示盈亏
                // Fixed price ("1") shows a two-line "-"; any other price type, null included,
                // shows goods name over pricemove rounded to 2 places.
                add("-" + "\n" + "-")
            else                                                           //其他价格类型显示盈亏
                add(it.goodsname + "\n" + NumberUtils.roundNum(it.pricemove, 2))

            // Only the exact strings "", "0", "0.0" and "0.00" show "--"; "0.000" is shown as it
            // stands, and a null fixedprice falls through to "-".
            add(                                                          //叫价
                if (it.fixedprice == "" || it.fixedprice == "0" || it.fixedprice == "0.0" || it.fixedprice == "0.00")
                    "--"
                else
                    it.fixedprice ?: "-"

            )
            add(it.orderqty + it.enumdicname)   //委托量
            add(it.tradeqty + it.enumdicname)   //成交量
            add(it.ordertime ?: "-")             //委托时间
            add(it.wrtradeorderid ?: "-")       //委托编号
            // A non-null status code is turned into display text by wrtradeorderstatus; null shows
            // "-".
            add(it.wrtradeorderstatus?.run { wrtradeorderstatus(this) } ?: "-")    //委托状态
        }
        it.copy(cells = contentList)
    }

    val dealTitle = MutableLiveData<List<ColumnsData>>()
    val dealContentDataList: MutableLiveData<List<WrSpecialMatchOrderData>> = MutableLiveData()
    /**
     * Title and row chain for the trade table, sorted with DealTitleComparator.
     */
    fun dealTitle(tableKey: String) {
        val requestMap = mutableMapOf<String, String>()
        requestMap["tableKey"] = tableKey
        requestMap["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(
            requestMap
        ) { isSuccess, list, _: Error? ->
            if (isSuccess && (list?.size ?: 0) > 0) {
                dealTitle.postValue(list?.get(0)?.columns?.toArrayList()?.apply { sortWith(DealTitleComparator) })
                querydealPosition()
            }
        }
    }

    fun querydealPosition() {
        val requestMap = mutableMapOf<String, String>()
        requestMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()   //用户ID
        requestMap["querytype"] = "2"      //查询类型
        requestMap["haswr"] = "1"          //是否包含仓单数据

        MyApplication.instance?.warehouseManager?.run {
            // Trade rows come from queryWrTradeDetail with the same userid, querytype "2" and
            // haswr "1" keys as the other position queries.
            queryWrTradeDetail(requestMap) { isSuccess, rspData, _: Error? ->
                if (isSuccess)
                    dealContentDataList.postValue(getdealPositionRightData(rspData ?: ArrayList()))

            }
        }

    }

    /**
     * Nine cells. The amount is computed here from price and quantity, not read from the record.
     */
    fun getdealPositionRightData(respData: List<WrSpecialMatchOrderData>) = respData.map {
        val contentList = arrayListOf<String>().apply {
            add(it.warehousename ?: "-")   //仓库
            add(
                if (it.buyorsell == "0") "买入" else "卖出"  //买卖类型 0: 买
            )           //买卖类型
            add(it.tradeprice ?: "-")      //成交单价
            add(it.tradeqty + it.enumdicname)      //成交量

            //成交金额 = 成交单价 × 成交量
            add(
                NumberUtils.roundNum(
                    if (it.tradeprice != null)
                        it.tradeprice.toDouble() * (it.tradeqty?.run { this.toDouble() } ?: 0.0)
                    else 0.0, 2
                ) ?: "-"
            )

            // The charge value is rounded to 2 places with no null fallback here.
            add(NumberUtils.roundNum(it.chargevalue, 2))//仓储费用
            // A non-null counterparty name is passed through isBlankString; a null one shows "-".
            add(it.matchusername?.run { isBlankString(this) } ?: "-")
            add(it.tradetime ?: "-")       //成交日期
            add(it.wrtradedetailid ?: "-") //成交编号
        }
        it.copy(cells = contentList)
    }

    val specifyDealTitle = MutableLiveData<List<ColumnsData>>()
    val specifyDealContentDataList: MutableLiveData<List<WrSpecialMatchOrderData>> =
        MutableLiveData()
    /**
     * Title and row chain for the specified-trade table, sorted with SpecifyDealTitleComparator.
     */
    fun specifyDealTitle(tableKey: String) {
        val requestMap = mutableMapOf<String, String>()
        requestMap["tableKey"] = tableKey
        requestMap["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(
            requestMap
        ) { isSuccess, list, _: Error? ->
            if (isSuccess && (list?.size ?: 0) > 0) {
                specifyDealTitle.postValue(list?.get(0)?.columns?.toArrayList()?.apply { sortWith(SpecifyDealTitleComparator) })
                querySpecifyDealPosition()
            }
        }
    }

    fun querySpecifyDealPosition() {
        val requestMap = mutableMapOf<String, String>()
        requestMap["userid"] =
            GlobalDataCollection.instance?.loginRsp?.userID.toString()   //用户ID
        // Unlike the other userid queries, this one sends no haswr key.
        requestMap["querytype"] =
            "2"      //查询类型
        MyApplication.instance?.warehouseManager?.run {
            queryWrSpecialMatchOrder(requestMap) { isSuccess, rspData, _: Error? ->
                if (isSuccess)
                    specifyDealContentDataList.postValue(getSpecifyDealPositionRightData(rspData ?: ArrayList()))

            }
        }

    }

    /**
     * Eight cells. The amount is shown as returned in the record, unlike the trade table, which
     * computes it from price and quantity.
     */
    fun getSpecifyDealPositionRightData(respData: List<WrSpecialMatchOrderData>) = respData.map {
        val contentList = arrayListOf<String>().apply {
            add(it.warehousename ?: "-")    //仓库
            add(
                if (it.buyorsell == "0") "买入" else "卖出"  //买卖类型 0: 买
            )           //买卖类型
            add(it.tradeprice ?: "-")     //成交单价
            add(it.tradeqty + it.enumdicname)    //成交量
            add(it.amount ?: "-")              //成交金额
            add(it.username ?: "-")            //委托用户
            add(it.matchusername ?: "-")      //受托方
            add(it.ordertime ?: "-")           //委托时间
        }
        it.copy(cells = contentList)
    }

    val pickUpTitle = MutableLiveData<List<ColumnsData>>()
    val pickUpDataList: MutableLiveData<List<WrOutInApplyData>> = MutableLiveData()
    /**
     * The name says specify, but this loads the pick-up table; its columns go to pickUpTitle and
     * its rows to pickUpDataList.
     */
    fun specifyPickUpTitle(tableKey: String) {
        val requestMap = mutableMapOf<String, String>()
        requestMap["tableKey"] = tableKey
        requestMap["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(
            requestMap
        ) { isSuccess, list, _: Error? ->
            if (isSuccess && (list?.size ?: 0) > 0) {
                pickUpTitle.postValue(list?.get(0)?.columns?.toArrayList()?.apply { sortWith(SpecifyPickUpTitleComparator) })
                queryPickUpPosition()
            }
        }
    }

    fun queryPickUpPosition() {
        val requestMap = mutableMapOf<String, String>()
        requestMap["userid"] =
            GlobalDataCollection.instance?.loginRsp?.userID.toString()   //用户ID
        MyApplication.instance?.warehouseManager?.run {
            // Only userid is sent; there is no querytype, haswr or date key.
            queryWrOutInApply(requestMap) { isSuccess, rspData, _: Error? ->
                if (isSuccess)
                    pickUpDataList.postValue(getPickUpPositionRightData(rspData ?: ArrayList()))

            }
        }

    }

    //查询提货和出货申请
    fun getPickUpPositionRightData(respData: List<WrOutInApplyData>) = respData.map {
        // Five cells. The status code is mapped through pickupapplystatus, and a null status shows
        // "-".
        val contentList = arrayListOf<String>().apply {
            add(it.warehousename ?: "-")                          //仓库
            add(it.qty + it.enumdicname)                           //申请量
            add(it.applytime ?: "-")                              //申请时间
            add(
                if (it.expresscompany.isNullOrEmpty()) "--"         //物流单号
                else it.expresscompany + it.expressnum               //物流单号
            )
            add(it.applystatus?.run { pickupapplystatus(this) } ?: "-")   //申请状态
        }
        it.copy(cells = contentList)
    }


    /**
     * offset and limit default to 0. The task receives this view model itself, together with the
     * ids and the callback, and run is called inside the coroutine.
     */
    fun requeryWRListingCancelOrder(
        marketId: Int,
        goodsId: Int,
        orderId: Long = 0,
        detailId: Long = 0,
        offset: Int = 0,
        limit: Int = 0,
        isSuccess: (Boolean) -> Unit
    ) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            RequeryWRListingCancelOrderTask(
                this@SpotWareHouseViewModel,
                marketId,
                goodsId,
                orderId,
                detailId,
                offset,
                limit,
                isSuccess
            ).run()
        }
    }

    /**
     * Passes only the apply id and callback to WROutCancelReqTask after marking the loading state.
     */
    fun WROutCancelReq(applyid: Long, isSuccess: (Boolean) -> Unit) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            WROutCancelReqTask(this@SpotWareHouseViewModel,applyid,isSuccess).run()
        }
    }


    /**
     * Same pattern as WROutCancelReq, but runs WROutConfirmReqTask.
     */
    fun WROutConfirmReq(applyid: Long, isSuccess: (Boolean) -> Unit) {
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            WROutConfirmReqTask(this@SpotWareHouseViewModel,applyid,isSuccess).run()
        }
    }

    //查询议价申请仓单
    fun querySpecifyBargainPosition() {
        // Posts to bargainContentDataList, which is declared further down. It is already
        // initialized once construction finishes, so calls after construction are fine.
        val requestMap = mutableMapOf<String, String>()
        requestMap["userid"] =
            GlobalDataCollection.instance?.loginRsp?.userID.toString()   //用户ID
        requestMap["haswr"] = "1"                //是否包含仓单数据
        MyApplication.instance?.warehouseManager?.run {
            queryWrTradeBargainApply(requestMap) { isSuccess, rspData, _: Error? ->
                if (isSuccess)
                    // Null data becomes an empty list; a failure posts nothing.
                    bargainContentDataList.postValue(getquerySpecifyBargainPositionRightData(rspData ?: ArrayList()))

            }
        }

    }


    fun getquerySpecifyBargainPositionRightData(respData: List<WrTradeBargainApplyData>) =
        respData.map {
            // Twelve cells. This table uses the single characters for buy and sell, and again only
            // "0" counts as buy.
            val contentList = arrayListOf<String>().apply {
                add(it.matchusername ?: "-")      //交易对象
                add(it.warehousename ?: "-")       //仓库
                add(
                    if (it.buyorsell == "0") "买" else "卖"  //买卖类型
                )           //买卖类型
                add(it.fixedprice ?: "-")         //叫价
                add(it.orderqty ?: "-" )               //委托量
                add(
                    it.validtime?.toShowTime3("yyyy-MM-dd") ?: "--"              //有效期
                )

                add(
                    it.marginvalue?.toPercentage() ?: "-"        //仓储费率
                )

                add(it.templatename ?: "-" )        //仓单模板
                add(it.applyprice ?: "-" )              //申请议价
                add(it.applyqty ?: "-" )          //申请量
                add(it.applytime ?: "-")         //申请时间
                add(
                    it.applystatus?.run { bargainapplystatus(this) } ?: "-"
                )    //申请状态
            }
            it.copy(cells = contentList)
        }

    val bargainTitle = MutableLiveData<List<ColumnsData>>()
    val bargainContentDataList: MutableLiveData<List<WrTradeBargainApplyData>> = MutableLiveData()
    /**
     * Title and row chain for the bargain table, sorted with SpecifyBargainTitleComparator; it
     * calls querySpecifyBargainPosition above.
     */
    fun specifyBargainTitle(tableKey: String) {
        val requestMap = mutableMapOf<String, String>()
        requestMap["tableKey"] = tableKey
        requestMap["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(
            requestMap
        ) { isSuccess, list, _: Error? ->
            if (isSuccess && (list?.size ?: 0) > 0) {
                bargainTitle.postValue(list?.get(0)?.columns?.toArrayList()?.apply { sortWith(SpecifyBargainTitleComparator) })
                querySpecifyBargainPosition()
            }
        }
    }

    /**
     * Each dialog flag starts as false, while its paired selection LiveData starts with no value
     * (null) until a row is chosen.
     */
    val showCancelDialog = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Holds the order row for the cancel dialog that showCancelDialog controls.
     */
    val selectCancelData = MutableLiveData<WrOrderDetailData>()

    val showCancelBargainDialog = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Holds the bargain apply row for the dialog that showCancelBargainDialog controls.
     */
    val selectCancelBargainData = MutableLiveData<WrTradeBargainApplyData>()

    val showPickUpDialog = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Holds the pick-up apply row for the dialog that showPickUpDialog controls.
     */
    val selectPickUpData = MutableLiveData<WrOutInApplyData>()

    val showPickUpgoodsDialog = MutableLiveData<Boolean>().apply { value = false }
    /**
     * A second, separate pick-up row selection used with showPickUpgoodsDialog; it is kept apart
     * from selectPickUpData.
     */
    val selectPickUpgoodsData = MutableLiveData<WrOutInApplyData>()
}
