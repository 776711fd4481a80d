/*
 * Backs a warehouse booking screen with five tables: order summary, cancellable orders, seller
 * bargain applications, deals and specified deals. Each table follows the same chain. A title
 * method fetches the column definition and sorts and posts the columns. Only on success does it
 * start that table's content query, whose callback turns each server row into display cells and
 * posts the list. Three action methods (counter bargain, cancel bargain, cancel listing) share one
 * loading status: they set it in flight synchronously, run the request in GlobalScope, and post
 * success or failure from the callback.
 */
package cn.taldevan.rma.view.base.hnstmain.bookingwarehouse

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.bargainapplystatus
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.WrOrderDetailData
import cn.taldevan.rma.global.data.WrSpecialMatchOrderData
import cn.taldevan.rma.global.data.WrTradeBargainApplyData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.global.wrtradeorderstatus
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Keeps a pair of LiveData per table, one for column titles and one for rows. Both are written
 * only with postValue from network callbacks, so callers may start queries from any thread, but
 * the action methods write loadingDialogStatus.value directly.
 */
class BookingWarehouseViewModel : BaseViewModel() {

    /**
     * Shared by wrBargainBackReq, wrBargainNoAgreeReq and requeryWRListingCancelOrder. Because
     * each sets value (not postValue) before launching, those three must be called on the main
     * thread.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * 订单汇总
     */
    val orderSummaryTitle = MutableLiveData<List<ColumnsData>>()

    /**
     * Rows from getorderSummaryWrPositionRightData; each row's cells follow the column order of
     * that method, not of orderSummaryTitle.
     */
    val orderSummaryContentDataList = MutableLiveData<List<HnstWrPositionData>>()


    /**
     * Shares its name with the orderSummaryTitle property, which Kotlin allows because one is a
     * function. Only the first definition's columns are used. On a failed request nothing is
     * posted and the content query never starts.
     */
    fun orderSummaryTitle(tableKey: String) {

        //列头定义
        val paramMap = mutableMapOf<String, String>().apply {
            put("tableKey", tableKey)
            // Every title method in this class sends tableType "3" with its tableKey.
            put("tableType", "3")
        }

        MyApplication.instance?.commonManager?.queryTableDefine(paramMap) { isSuccess, respData, exception ->
            if (isSuccess) {

                // An empty response or null columns makes arrayList null, so null is posted as the
                // titles while the content query still runs.
                var data = respData?.firstOrNull()?.columns

                // The columns are sorted ascending by orderindex before posting. For example,
                // indexes 3 and 1 compare as 3 - 1 = 2, so 3 goes after 1. A null orderindex on
                // either item counts as 0.
                var arrayList: ArrayList<ColumnsData>? = data?.toArrayList()

                //先把数据排序一遍，根据 orderindex 字段从小到大排
                arrayList?.sortWith(Comparator { o1: ColumnsData, o2: ColumnsData ->
                    (o1.orderindex?.toInt() ?: 0) - (o2.orderindex?.toInt()
                        ?: 0) //就是这行代码决定了排序方式和顺序(正序or逆序)
                })

                orderSummaryTitle.postValue(arrayList)

                // The content query is chained here rather than started separately, so rows are
                // only requested after a successful column fetch.
                queryorderSummaryWrPosition()

            }
        }

    }


    /**
     * userID comes from the stored login response. If it is missing, Kotlin's toString on null
     * sends the text "null" as userid.
     */
    fun queryorderSummaryWrPosition() {
        var paramMap = mutableMapOf<String, String>()
        var userId = GlobalDataCollection.instance?.loginRsp?.userID
        paramMap["userid"] = userId.toString()
        paramMap["querytype"] = "2"
        paramMap["haswr"] = "0"
        //订单汇总
        MyApplication.instance?.warehouseManager?.queryWrPosition(paramMap) { isSuccess, respData, exception ->
            if (isSuccess) {
                // A null response is treated as an empty list, so an empty table is posted rather
                // than leaving the old rows in place.
                val data = getorderSummaryWrPositionRightData(respData ?: ArrayList())
                orderSummaryContentDataList.postValue(data)
            }
        }
    }

    /**
     * Builds five cells per row: warehouse, total, tradable, order-frozen and pickup quantities.
     * Each quantity is joined to enumdicname with no separator, so a quantity "100" with
     * enumdicname "t" gives "100t". A null quantity interpolates as the text "null".
     */
    fun getorderSummaryWrPositionRightData(respData: List<HnstWrPositionData>): MutableList<HnstWrPositionData> {

        val rooms = mutableListOf<HnstWrPositionData>()
        // map is used only for iteration and its result is discarded; rooms receives exactly one
        // copy per input row, in input order.
        respData.map {

            var newOrderDetailRoomsItemList: ArrayList<String> = ArrayList<String>()

            // isBlankString is applied only when warehousename is non-null; a null name becomes
            // "-".
            newOrderDetailRoomsItemList.add(it.warehousename?.let { isBlankString(it) } ?: "-")  //仓库
            newOrderDetailRoomsItemList.add("${it.credittotalqty}${it.enumdicname}")                  //总持仓
            newOrderDetailRoomsItemList.add("${it.credittradeqty}${it.enumdicname}")                  //可用持仓
            newOrderDetailRoomsItemList.add("${it.creditfreezeqty}${it.enumdicname}")                  //挂单冻结
            newOrderDetailRoomsItemList.add("${it.creditenableqty}${it.enumdicname}")                  //提货持仓

            // copy keeps every server field and replaces only cells, so the raw values stay
            // available next to the display strings.
            var oderDetailRoom = it.copy(cells = newOrderDetailRoomsItemList)
            rooms.add(oderDetailRoom)

        }
        return rooms
    }


    /**
     * 都要撤
     */
    val areCancelledTitle = MutableLiveData<List<ColumnsData>>()
    /**
     * Rows from getAreCancelWrPositionRightData. selectCancelData is typed to hold one of these
     * rows.
     */
    val areCancelledContentDataList = MutableLiveData<List<WrOrderDetailData>>()

    /**
     * Same chain as orderSummaryTitle, ending in queryAreCancelWrPosition.
     */
    fun AreCancelTitle(tableKey: String) {

        //列头定义
        val paramMap = mutableMapOf<String, String>().apply {
            put("tableKey", tableKey)
            put("tableType", "3")
        }

        MyApplication.instance?.commonManager?.queryTableDefine(paramMap) { isSuccess, respData, exception ->
            if (isSuccess) {

                var data = respData?.firstOrNull()?.columns

                var arrayList: ArrayList<ColumnsData>? = data?.toArrayList()

                //先把数据排序一遍，根据 orderindex 字段从小到大排
                arrayList?.sortWith(Comparator { o1: ColumnsData, o2: ColumnsData ->
                    (o1.orderindex?.toInt() ?: 0) - (o2.orderindex?.toInt()
                        ?: 0) //就是这行代码决定了排序方式和顺序(正序or逆序)
                })

                areCancelledTitle.postValue(arrayList)

                queryAreCancelWrPosition()

            }
        }

    }

    /**
     * Sends the same three parameters as the order summary query but calls queryWrOrderDetail.
     */
    fun queryAreCancelWrPosition() {
        var paramMap = mutableMapOf<String, String>()
        var userId = GlobalDataCollection.instance?.loginRsp?.userID
        paramMap["userid"] = userId.toString()
        paramMap["querytype"] = "2"
        paramMap["haswr"] = "0"
        //交易委托
        MyApplication.instance?.warehouseManager?.queryWrOrderDetail(paramMap) { isSuccess, respData, exception ->
            if (isSuccess) {
                val data = getAreCancelWrPositionRightData(respData ?: ArrayList())
                areCancelledContentDataList.postValue(data)
            }
        }
    }

    /**
     * Produces eleven cells per row: warehouse, delivery month, direction, price type, goods with
     * price move, price, order quantity, traded quantity, order time, order id and status.
     */
    fun getAreCancelWrPositionRightData(respData: List<WrOrderDetailData>): MutableList<WrOrderDetailData> {

        val rooms = mutableListOf<WrOrderDetailData>()
        respData.map {

            var newOrderDetailRoomsItemList: ArrayList<String> = ArrayList<String>()

            newOrderDetailRoomsItemList.add(it.warehousename ?: "-")  //仓库
            newOrderDetailRoomsItemList.add(it.deliverymonth ?: "-") //交割月
            // Only "0" reads as buy; any other value, including null, shows as sell.
            newOrderDetailRoomsItemList.add(if (it.buyorsell == "0") "买入" else "卖出")                  //买卖单

            // isspecified takes precedence over wrpricetype. For example, isspecified "1" with
            // wrpricetype "2" still shows 贸易圈, and neither flag set shows "--".
            if (it.isspecified == "1") {
                newOrderDetailRoomsItemList.add("贸易圈")
            } else if (it.wrpricetype == "1"){
                newOrderDetailRoomsItemList.add("一口价")
            } else if (it.wrpricetype == "2"){
                newOrderDetailRoomsItemList.add("浮动价")
            } else {
                newOrderDetailRoomsItemList.add("--")
            }

            // A null or empty goodsname gives "--". Otherwise the cell holds two lines: the name,
            // then pricemove passed through NumberUtils.roundNum with 2.
            newOrderDetailRoomsItemList.add(if (it.goodsname.isNullOrEmpty()) "--" else "${it.goodsname}\n${
                NumberUtils.roundNum(
                    it.pricemove,
                    2
                )
            }")

            newOrderDetailRoomsItemList.add(it.fixedprice ?: "-")             //委托价格
            newOrderDetailRoomsItemList.add("${it.orderqty}${it.enumdicname}")             //委托数量
            newOrderDetailRoomsItemList.add("${it.tradeqty}${it.enumdicname}")             //成交数量
            // ordertime is shown as received, without the toShowTime3 formatting used for
            // validtime in the bargain table.
            newOrderDetailRoomsItemList.add(it.ordertime ?: "-")
            newOrderDetailRoomsItemList.add(it.wrtradeorderid ?: "-") //委托编码
            // The lambda parameter is the order status despite its name; wrtradeorderstatus maps
            // it to display text, and a null status gives "-".
            newOrderDetailRoomsItemList.add(it.wrtradeorderstatus?.let { time ->
                wrtradeorderstatus(time)
            } ?: "-")

            var oderDetailRoom = it.copy(cells = newOrderDetailRoomsItemList)
            rooms.add(oderDetailRoom)

        }
        return rooms
    }


    /**
     * 撤单弹窗的显隐
     */
    val showCancelDialog = MutableLiveData<Boolean>(false)


    /**
     * 当前选中的撤单数据
     */
    val selectCancelData = MutableLiveData<WrOrderDetailData>()

    /**
     * 还盘议价
     */
    fun wrBargainBackReq(WrBargainID: Long = 0, isSuccess: (Boolean) -> Unit) {
        //还盘议价
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // Runs in GlobalScope, so the request outlives this ViewModel. isSuccess is only ever
        // invoked with true. A failure posts a failed status carrying the exception message, or an
        // empty message if there is none.
        GlobalScope.launch {
            MyApplication.instance?.spotManager?.wrBargainBackReq(WrBargainID) { success, exception ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "")))
                }
            }
        }
    }

    /**
     * 取消议价
     */
    fun wrBargainNoAgreeReq(WrBargainID: Long = 0, Status: Int = 0, isSuccess: (Boolean) -> Unit) {
        //取消议价
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // Status is forwarded unchanged, default 0. Success and failure are handled the same way
        // as in wrBargainBackReq.
        GlobalScope.launch {
            MyApplication.instance?.spotManager?.wrBargainNoAgreeReq(WrBargainID, Status) { success, exception ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "")))
                }
            }
        }
    }

    /**
     *  议价弹窗的显隐
     */
    val showCancelBargainDialog = MutableLiveData<Boolean>(false)

    /**
     * Holds the bargain row chosen for cancelling, typed to the rows of bargainContentDataList.
     */
    val selectCancelBargainData = MutableLiveData<WrTradeBargainApplyData>()

    /**
     *  指定卖家
     */
    val bargainTitle = MutableLiveData<List<ColumnsData>>()
    val bargainContentDataList = MutableLiveData<List<WrTradeBargainApplyData>>()

    /**
     * Same chain as orderSummaryTitle, ending in querySpecifyBargainPosition.
     */
    fun specifyBargainTitle(tableKey: String) {

        //列头定义
        val paramMap = mutableMapOf<String, String>().apply {
            put("tableKey", tableKey)
            put("tableType", "3")
        }

        MyApplication.instance?.commonManager?.queryTableDefine(paramMap) { isSuccess, respData, exception ->
            if (isSuccess) {

                var data = respData?.firstOrNull()?.columns

                var arrayList: ArrayList<ColumnsData>? = data?.toArrayList()

                //先把数据排序一遍，根据 orderindex 字段从小到大排
                arrayList?.sortWith(Comparator { o1: ColumnsData, o2: ColumnsData ->
                    (o1.orderindex?.toInt() ?: 0) - (o2.orderindex?.toInt()
                        ?: 0) //就是这行代码决定了排序方式和顺序(正序or逆序)
                })

                bargainTitle.postValue(arrayList)

                querySpecifyBargainPosition()

            }
        }

    }

    /**
     * Unlike the other content queries, this sends no querytype, only userid and haswr.
     */
    fun querySpecifyBargainPosition() {

        var paramMap = mutableMapOf<String, String>()
        var userId = GlobalDataCollection.instance?.loginRsp?.userID
        paramMap["userid"] = userId.toString()
        paramMap["haswr"] = "0"

        //指定卖家
        MyApplication.instance?.warehouseManager?.queryWrTradeBargainApply(paramMap) { isSuccess, respData, exception ->
            if (isSuccess) {
                val data = getquerySpecifyBargainPositionRightData(respData ?: ArrayList())
                bargainContentDataList.postValue(data)
            }
        }
    }

    /**
     * Produces thirteen cells per row, in order: counterparty, warehouse, direction, signed price,
     * signed quantity, valid time, delivery month, margin, contract template, bargain price,
     * bargain quantity, bargain time and bargain status.
     */
    fun getquerySpecifyBargainPositionRightData(respData: List<WrTradeBargainApplyData>): MutableList<WrTradeBargainApplyData> {

        val rooms = mutableListOf<WrTradeBargainApplyData>()
        respData.map {

            var newOrderDetailRoomsItemList: ArrayList<String> = ArrayList<String>()

            newOrderDetailRoomsItemList.add(it.matchusername ?: "-")  //买方单位
            newOrderDetailRoomsItemList.add(it.warehousename ?: "-")   //仓库
            // Uses the short labels 买/卖 where the other tables use 买入/卖出; only "0" maps to 买.
            newOrderDetailRoomsItemList.add(if (it.buyorsell == "0") "买" else "卖")                  //买卖单
            newOrderDetailRoomsItemList.add(it.fixedprice ?: "-")                  //商签价
            newOrderDetailRoomsItemList.add(it.orderqty ?: "-")  //商签数量
            // A null validtime shows "--", while other null text cells in this table show "-".
            newOrderDetailRoomsItemList.add(it.validtime?.let { time -> toShowTime3(time) } ?: "--") //有效时间
            newOrderDetailRoomsItemList.add(it.deliverymonth ?: "-") //交割月份
            // marginvalue goes through toPercentage only when it is non-null.
            newOrderDetailRoomsItemList.add(it.marginvalue?.let { time -> toPercentage(time) } ?: "-") //保证金
            newOrderDetailRoomsItemList.add(it.templatename ?: "-")     //合同文本
            newOrderDetailRoomsItemList.add(it.applyprice ?: "-")                  //议价价格
            newOrderDetailRoomsItemList.add(it.applyqty ?: "-")   //议价数量
            newOrderDetailRoomsItemList.add(it.applytime ?: "-")                  //议价时间
            newOrderDetailRoomsItemList.add(it.applystatus?.let { status ->
                bargainapplystatus(status)
            } ?: "-")                  //议价状态

            var oderDetailRoom = it.copy(cells = newOrderDetailRoomsItemList)
            rooms.add(oderDetailRoom)

        }
        return rooms
    }

    /**
     * 成交持平
     */
    val dealTitle = MutableLiveData<List<ColumnsData>>()
    /**
     * The deal table and the specified-deal table share the WrSpecialMatchOrderData row type but
     * fill it from different queries.
     */
    val dealContentDataList = MutableLiveData<List<WrSpecialMatchOrderData>>()


    /**
     * 列头定义 （成交持平）
     */
    fun dealTitle(tableKey: String) {

        //列头定义
        val paramMap = mutableMapOf<String, String>().apply {
            put("tableKey", tableKey)
            put("tableType", "3")
        }

        MyApplication.instance?.commonManager?.queryTableDefine(paramMap) { isSuccess, respData, exception ->
            if (isSuccess) {

                var data = respData?.firstOrNull()?.columns

                var arrayList: ArrayList<ColumnsData>? = data?.toArrayList()

                //先把数据排序一遍，根据 orderindex 字段从小到大排
                arrayList?.sortWith(Comparator { o1: ColumnsData, o2: ColumnsData ->
                    (o1.orderindex?.toInt() ?: 0) - (o2.orderindex?.toInt()
                        ?: 0) //就是这行代码决定了排序方式和顺序(正序or逆序)
                })

                dealTitle.postValue(arrayList)

                querydealPosition()

            }
        }

    }

    /**
     * Calls queryWrTradeDetail, whose rows are mapped as WrSpecialMatchOrderData.
     */
    fun querydealPosition() {
        var paramMap = mutableMapOf<String, String>()
        var userId = GlobalDataCollection.instance?.loginRsp?.userID
        paramMap["userid"] = userId.toString()
        paramMap["querytype"] = "2"
        paramMap["haswr"] = "0"
        //成交持平
        MyApplication.instance?.warehouseManager?.queryWrTradeDetail(paramMap) { isSuccess, respData, exception ->
            if (isSuccess) {
                val data = getdealPositionRightData(respData ?: ArrayList())
                dealContentDataList.postValue(data)
            }
        }
    }

    /**
     * Produces ten cells per row: warehouse, delivery month, direction, price, quantity with unit,
     * computed amount, charge, counterparty, trade time and trade id.
     */
    fun getdealPositionRightData(respData: List<WrSpecialMatchOrderData>): MutableList<WrSpecialMatchOrderData> {
        val rooms = mutableListOf<WrSpecialMatchOrderData>()
        respData.map {

            var newOrderDetailRoomsItemList: ArrayList<String> = ArrayList<String>()
            newOrderDetailRoomsItemList.add(it.warehousename ?: "-")  //仓库
            newOrderDetailRoomsItemList.add(it.deliverymonth ?: "-") //交割月份
            newOrderDetailRoomsItemList.add(if (it.buyorsell == "0") "买入" else "卖出")                  //方向
            newOrderDetailRoomsItemList.add(it.tradeprice ?: "-")  //价格
            newOrderDetailRoomsItemList.add("${it.tradeqty}${it.enumdicname}")  //数量
            // Amount is tradeprice times tradeqty as doubles, turned into text and passed to
            // roundNum with 2. For example, price "12.5" and quantity "4" give 50.0, sent as
            // "50.0". A null tradeqty counts as 0.00, while a null tradeprice sends the text
            // "null". "-" appears only if roundNum returns null.
            newOrderDetailRoomsItemList.add(NumberUtils.roundNum("${it.tradeprice?.toDouble()
                ?.times(it.tradeqty?.toDouble()
                ?: 0.00)}", 2) ?: "-")  //成交金额
            newOrderDetailRoomsItemList.add(it.chargevalue ?: "-")  //手续费
            newOrderDetailRoomsItemList.add(it.matchusername ?: "-")  //买方单位
            newOrderDetailRoomsItemList.add(it.tradetime ?: "-")  //成交时间
            newOrderDetailRoomsItemList.add(it.wrtradedetailid ?: "-")  //成交编号

            var oderDetailRoom = it.copy(cells = newOrderDetailRoomsItemList)
            rooms.add(oderDetailRoom)

        }
        return rooms
    }

    /**
     * 指定成交
     */
    val specifyDealTitle = MutableLiveData<List<ColumnsData>>()
    val specifyDealContentDataList = MutableLiveData<List<WrSpecialMatchOrderData>>()

    /**
     * 列头定义 （指定成交）
     */
    fun specifyDealTitle(tableKey: String) {

        //列头定义
        val paramMap = mutableMapOf<String, String>().apply {
            put("tableKey", tableKey)
            put("tableType", "3")
        }

        MyApplication.instance?.commonManager?.queryTableDefine(paramMap) { isSuccess, respData, exception ->
            if (isSuccess) {

                var data = respData?.firstOrNull()?.columns

                var arrayList: ArrayList<ColumnsData>? = data?.toArrayList()

                //先把数据排序一遍，根据 orderindex 字段从小到大排
                arrayList?.sortWith(Comparator { o1: ColumnsData, o2: ColumnsData ->
                    (o1.orderindex?.toInt() ?: 0) - (o2.orderindex?.toInt()
                        ?: 0) //就是这行代码决定了排序方式和顺序(正序or逆序)
                })

                specifyDealTitle.postValue(arrayList)

                querySpecifyDealPosition()

            }
        }

    }

    /**
     * 内容 (指定成交)
     */
    fun querySpecifyDealPosition() {//指定成交
        // Sends userid and querytype only, without haswr.
        var paramMap = mutableMapOf<String, String>()
        var userId = GlobalDataCollection.instance?.loginRsp?.userID
        paramMap["userid"] = userId.toString()
        paramMap["querytype"] = "2"
        MyApplication.instance?.warehouseManager?.queryWrSpecialMatchOrder(paramMap) { isSuccess, respData, exception ->
            if (isSuccess) {
                val data = getSpecifyDealPositionRightData(respData ?: ArrayList())
                specifyDealContentDataList.postValue(data)
            }
        }
    }

    /**
     * Produces nine cells per row. The quantity has no unit suffix, and the amount is taken from
     * the server's amount field rather than computed as in getdealPositionRightData.
     */
    fun getSpecifyDealPositionRightData(respData: List<WrSpecialMatchOrderData>): MutableList<WrSpecialMatchOrderData> {
        val rooms = mutableListOf<WrSpecialMatchOrderData>()
        respData.map {

            var newOrderDetailRoomsItemList: ArrayList<String> = ArrayList<String>()

            newOrderDetailRoomsItemList.add(it.warehousename ?: "-")   //仓库
            newOrderDetailRoomsItemList.add(it.deliverymonth ?: "-") //交割月份
            newOrderDetailRoomsItemList.add(if (it.buyorsell == "0") "买入" else "卖出")                  //方向
            newOrderDetailRoomsItemList.add(it.tradeprice ?: "-")  //价格
            newOrderDetailRoomsItemList.add(it.tradeqty ?: "-")  //数量
            newOrderDetailRoomsItemList.add(it.amount ?: "-")  //成交金额
            newOrderDetailRoomsItemList.add(it.username ?: "-")  //委托单位
            newOrderDetailRoomsItemList.add(it.matchusername ?: "-")  //买方单位
            newOrderDetailRoomsItemList.add(it.ordertime ?: "-")  //委托时间

            var oderDetailRoom = it.copy(cells = newOrderDetailRoomsItemList)
            rooms.add(oderDetailRoom)

        }
        return rooms
    }

    /**
     * 撤单
     */
    fun requeryWRListingCancelOrder(marketId: Int, goodsId: Int, AccountID: Long = 0, OldWRTradeOrderID: Long = 0,OrderSrc: Int = 0, BuyOrSell: Int = 0, isSuccess: (Boolean) -> Unit) {
        // All six arguments are forwarded to warehouseManager in the same order. The loading
        // status and callback handling match wrBargainBackReq, so isSuccess is only called on
        // success.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.warehouseManager?.requeryWRListingCancelOrder(marketId, goodsId, AccountID, OldWRTradeOrderID, OrderSrc, BuyOrSell) { success, exception ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "")))
                }
            }
        }
    }
}
