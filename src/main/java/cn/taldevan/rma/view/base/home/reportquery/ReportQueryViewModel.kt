/*
 * Loads report, stock, pricing, contract and lookup data for the report query screens through the
 * managers on MyApplication.instance, and publishes the results through MutableLiveData fields
 * that the screens observe. Most report tabs run as a chain. An account-manager query picks the
 * user to report for, a table-definition query publishes the sorted column titles, and only then
 * is the row query sent. Row transformers copy each server record with a cells list of display
 * strings, and most cells join two figures with a newline. loadingDialogStatus is shared by the
 * report queries and changes only when a query starts with isFrashByUser true. Results go out with
 * postValue, so methods that read .value see data only after the main thread has dispatched it.
 */
package cn.taldevan.rma.view.base.home.reportquery

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.ReportAreaSpotPLData
import cn.taldevan.rma.global.data.AreaStockReportData
import cn.taldevan.rma.global.data.AreaSumPLData
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.global.data.DeliveryGoodsData
import cn.taldevan.rma.global.data.Ermcp3GoodsbrandData
import cn.taldevan.rma.global.data.ExposureReportData
import cn.taldevan.rma.global.data.FinanceReportData
import cn.taldevan.rma.global.data.FinancialReportData
import cn.taldevan.rma.global.data.FutureDataReportData
import cn.taldevan.rma.global.data.GoodsWrstandardData
import cn.taldevan.rma.global.data.SCMiddleGoodsReportData
import cn.taldevan.rma.global.data.SpotReportData
import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.global.data.WrStandardData
import cn.taldevan.rma.global.data.WrStandardDetail
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.remove
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Keeps no state beyond its LiveData fields. Request parameters are rebuilt on every call from the
 * arguments and GlobalDataCollection. On a failed request most methods post nothing, so the
 * matching field keeps its previous value.
 */
class ReportQueryViewModel : BaseViewModel() {

    //region loading对话框
    val loadingDialogStatus: MutableLiveData<TaskUiModel> =
        MutableLiveData()
    //endregion

    //region 风险报表
    val exposureReportTitle = MutableLiveData<List<ColumnsData>>()
    /**
     * Column definitions for the finance, summary and spot tabs. They are filled by
     * queryFincialTitle, querySummaryTitle and querySpotTitle, and each is posted before that
     * chain sends its row query.
     */
    val fincialReportTitle = MutableLiveData<List<ColumnsData>>()
    val summaryReportTitle = MutableLiveData<List<ColumnsData>>()
    val sspotReportTitle = MutableLiveData<List<ColumnsData>>()

    /**
     * Header record for the finance view. Both qryReportDayFinance and qryReportMonthFinance post
     * here, so whichever response is dispatched last decides what is shown. An empty successful
     * response resets it to a default FinancialReportData.
     */
    val financialReportTitleData = MutableLiveData<FinancialReportData>()//财务数据
    /**
     * Holds the sorted column list from queryFutureTitle. The rows that go with these columns
     * arrive separately in futureReportDataList from qryFutureReport.
     */
    val futureReportTitleData = MutableLiveData<List<ColumnsData>>()//期货数据
    val futureReportDataList = MutableLiveData<List<FutureDataReportData>>()//期货数据

    /**
     * Starts at "1", the same initial value as the other day/month switches in this class.
     */
    val isselectFinancialMonthOrDay = MutableLiveData<String?>().apply {
        value = "1"
    }
    /**
     * Filled directly from qryReportDayFinanceKx, qryReportDayFinanceFp and the dayFr list of the
     * first record from qryReportMonthFinance. None of these three lists goes through a cell
     * transformer.
     */
    val financialReportDayPaymentDataList = MutableLiveData<List<FinancialReportData>>()//财务数据
    val financialReportDayInvoiceDataList = MutableLiveData<List<FinancialReportData>>()//财务数据
    val financialReportMonthDataList = MutableLiveData<List<FinancialReportData>>()//财务数据

    /**
     * The lists posted here hold copies built by the matching get…RightData transformer, which
     * carry display cells. They are not the raw server rows.
     */
    val exposureReportDataList = MutableLiveData<List<ExposureReportData>>()
    val fincialReportDataList = MutableLiveData<List<FinanceReportData>>()
    val summaryReportDataList = MutableLiveData<List<AreaSumPLData>>()
    val spotReportDataList = MutableLiveData<List<ReportAreaSpotPLData>>()



    //日月图表查询切换（日：1，月：2）
    val isselectSpotMonthOrDay = MutableLiveData<String?>().apply {
        value = "1"
    }

    //现货细分交易数据
    val spotReportDetailsDataList = MutableLiveData<List<SpotReportData>>()

    //库存数据
    val inventoryDetailsDataList = MutableLiveData<List<AreaStockReportData>>()
    /**
     * The titleTab key passed to queryAreaStockReport decides which of the two inventory lists
     * gets the rows: the wrstandstock key fills inventoryDetailsDataList and the warehousestock
     * key fills this one.
     */
    val inventoryWarehouseDetailsDataList = MutableLiveData<List<AreaStockReportData>>()
    //现货盈亏
    val spotEarningDataList = MutableLiveData<List<ReportAreaSpotPLData>>()

    //日月图表查询切换（日：1，月：2）
    val isSelectspotEarningMonthOrDay = MutableLiveData<String?>().apply {
        value = "1"
    }

    //风控模块表头定义
    val inventoryRecordTitle = MutableLiveData<List<ColumnsData>>()
    /**
     * Filled by queryInventoryTitle according to its titleTab key. spotEarningRecordTitle is
     * filled by querySpotEarningTitle.
     */
    val inventoryWarehouseRecordTitle = MutableLiveData<List<ColumnsData>>()
    val spotEarningRecordTitle = MutableLiveData<List<ColumnsData>>()

    val wrStandardDataList = MutableLiveData<List<WrStandardData>>()

    //正常仓库列表
    val normalWarehouseInfo = MutableLiveData<List<WarehouseInfoData>>()

    val wrStandardDataDetail = MutableLiveData<WrStandardDetail>()

    //交货商品列表
    val deliveryGoodsList = MutableLiveData<List<DeliveryGoodsData>>()

    //商品标准列表
    val goodsWrstandardDataList = MutableLiveData<List<GoodsWrstandardData>>()

    //商品品牌列表
    val ermcp3GoodsbrandDataList = MutableLiveData<List<Ermcp3GoodsbrandData>>()

    // The same three lists as picker items, without a leading "全部" entry
    val deliveryGoodsDataList = MutableLiveData<List<SelectData>>()
    /**
     * standModelList is posted by queryGoodsWrstandard. warehouseList is posted by
     * queryWarehouseInfo through setSelectWarehouseList.
     */
    val standModelList = MutableLiveData<List<SelectData>>()
    val warehouseList = MutableLiveData<List<SelectData>>()

    //授权操作员
    val tradingAccountManagerList = MutableLiveData<List<AccMgrLoginUserData>?>()
    //选择当前用户所代表账户或操作员(风险敞口)
    val exposureSelectTransactionUser = MutableLiveData<SelectData?>()
    //选择当前用户所代表账户或操作员(财务报表)
    val financialSelectTransactionUser = MutableLiveData<SelectData?>()
    //选择当前用户所代表账户或操作员(总体损益)
    val summarySelectTransactionUser = MutableLiveData<SelectData?>()
    //选择当前用户所代表账户或操作员(现货持仓报表)
    val spotSelectTransactionUser = MutableLiveData<SelectData?>()
    //选择当前用户所代表账户或操作员(期货报表)
    val futureSelectTransactionUser = MutableLiveData<SelectData?>()

    //经纪计价定义表
    val pricingTitleList = MutableLiveData<List<ColumnsData>>()
    //经纪计价查询
    val pricingDataList = MutableLiveData<List<SCMiddleGoodsReportData>>()

    //合同数据
    val contractDataList = MutableLiveData<List<ContractData>?>()
    //合同列表--下拉框组装
    fun getAvailableSelectContract(): List<SelectData> {
        // Built from the current value of contractDataList. Before queryContract's result has been
        // dispatched, or after it failed, the list is empty. The id is spotcontractid and the
        // label is contractno, and a null in either becomes "".
        val selectList = listOf<SelectData>().toMutableList()
        contractDataList.value?.forEach {
            selectList.add(SelectData(it.spotcontractid ?: "", it.contractno ?: ""))
        }
        return selectList
    }
    //当前选中合同
    val selectSpotContractId = MutableLiveData<SelectData?>()
    //查询合同
    fun queryContract() {
        val params = mutableMapOf<String, String>()
        // Kotlin's toString on a null receiver gives "null", so without a loginRsp the request
        // carries userid "null" and not an empty value. The same holds for every userid built this
        // way in this class.
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["querytype"] = "3"
        // querytype is fixed at "3". A failed call posts nothing, so contractDataList keeps what
        // it had.
        MyApplication.instance?.contractManager?.queryContract(params) { success, respData, errorMessage ->

            if (success) {
                contractDataList.postValue(respData)
            }
        }
    }

    /**
     * 查询经纪计价表
     */
    fun queryPricingTitle(tableKey:String,tradedate: String,cycletype: String,spotcontractid:String="") {
        // First step of the pricing chain. It loads the column definitions, and only if that
        // succeeds does it call qrySCMiddleGoodsReport with the same date, cycle and contract id.
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"

        MyApplication.instance?.commonManager?.queryTableDefine(params) { success, respData, errorMessage ->
            if (success) {
                // Columns are sorted by orderindex before publishing, which fixes their
                // left-to-right order.
                val columnList = respData?.firstOrNull()?.columns?.toArrayList()?.apply { sortWith(PricingTitleOrderComparator) }
                pricingTitleList.postValue(columnList)
                // contractno is not forwarded here, so a row query started from this chain can be
                // filtered only by spotcontractid.
                qrySCMiddleGoodsReport(tradedate,cycletype,spotcontractid)
            }
        }
    }
    /**
     * 查询经纪计价表数据
     * @param tradedate         查询日期
     * @param cycletype         查询周期
     * @param spotcontractid    合同id              非必填
     * @param contractno        合同编号            非必填
     */
    fun qrySCMiddleGoodsReport(tradedate: String, cycletype: String,spotcontractid:String="", contractno:String="") {
        // contractno and spotcontractid are sent only when non-empty, so the default "" means no
        // filter. The date goes out under the key cycletime, not tradedate.
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["cycletype"] = cycletype
        params["cycletime"] = tradedate

        if(contractno.isNotEmpty()){
            params["contractno"] = contractno
        }
        if(spotcontractid.isNotEmpty()){
            params["spotcontractid"] = spotcontractid
        }

        MyApplication.instance?.reportManager?.qrySCMiddleGoodsReport(params) { success, respData, errorMessage ->
            if (success) {
                // A null response list becomes an empty one, so a successful but empty reply
                // clears the table and does not leave old rows.
                pricingDataList.postValue(resetPricingDataList(respData?: arrayListOf()))
            }
        }
    }
    /**
     * Turns each pricing record into eight cells, in this order: standard and middle-goods names,
     * diffprice, diffqty, today's average price over priced quantity, the second average price
     * over the futures average price, hedge-plan quantity over related quantity, delivery goods
     * name, and contract number over reckon date. Numeric values go through
     * NumberUtils.doubleDistortion before roundNum(…, 2), except hedgeplanqty and
     * todayrelatedmiddlegoodsqty, which go to roundNum directly.
     */
    private fun resetPricingDataList(respData: List<SCMiddleGoodsReportData>): List<SCMiddleGoodsReportData> {
        val newList =  mutableListOf<SCMiddleGoodsReportData>()
        respData.forEach { data ->
            val rowList = mutableListOf("")
            rowList[0] = "${data.wrstandardname}\n${data.middlegoodsname}"
            rowList += NumberUtils.roundNum(NumberUtils.doubleDistortion(data.diffprice), 2)
            rowList += NumberUtils.roundNum(NumberUtils.doubleDistortion(data.diffqty), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todayavgprice), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todaypricedqty), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todayavgprice2), 2)}\n" +
                    "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todayavgfutuprice), 2)}"
            rowList += "${NumberUtils.roundNum(data.hedgeplanqty, 2)}\n" +
                    NumberUtils.roundNum(data.todayrelatedmiddlegoodsqty, 2)
            // A null deliverygoodsname, or a null result from isBlankString, shows as "--".
            rowList += data.deliverygoodsname?.let { isBlankString(it) } ?: "--"
            // String templates render a null contractno as the text "null". reckondate passes only
            // through doubleDistortion, with no roundNum.
            rowList += "${data.contractno}\n${
                NumberUtils.doubleDistortion(
                    data.reckondate
                )
            }"
            // copy keeps every other field of the record and replaces only cells.
            newList.add(data.copy(cells = rowList))
        }

        return newList
    }

    fun qryReportDayFinance(tradedate: String, isFirstLoading: Boolean = false) {
        // Posts inFlight only when isFirstLoading is true. The result callback of this method
        // posts no success or failed state.
        if(isFirstLoading)
            loadingDialogStatus.postValue(TaskUiModel.inFlight())

        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["tradedate"] = tradedate
        MyApplication.instance?.reportManager?.qryReportDayFinance(params) { success, respData, errorMessage ->
            if (success) {
                // Only the first record of the response is used. An empty or null list posts a
                // default FinancialReportData, so the header is cleared rather than left stale.
                if ((respData?.size ?: 0) > 0) {
                    financialReportTitleData.postValue(respData?.get(0))
                } else {
                    financialReportTitleData.postValue(FinancialReportData())
                }
            }
        }
    }

    fun qryReportDayFinanceKx(tradedate: String) {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["tradedate"] = tradedate
        // Posts the response list as it is, null included, to the day payment list. A failure
        // posts nothing.
        MyApplication.instance?.reportManager?.qryReportDayFinanceKx(params) { success, respData, errorMessage ->
            if (success) {
                financialReportDayPaymentDataList.postValue(respData)
            }
        }
    }

    fun qryReportDayFinanceFp(tradedate: String) {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["tradedate"] = tradedate
        // Same request shape as qryReportDayFinanceKx, but it calls the Fp endpoint and fills the
        // day invoice list.
        MyApplication.instance?.reportManager?.qryReportDayFinanceFp(params) { success, respData, errorMessage ->
            if (success) {
                financialReportDayInvoiceDataList.postValue(respData)
            }
        }
    }

    fun qryReportMonthFinance(cycletime: String) {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // Month queries send cycletime rather than tradedate.
        params["cycletime"] = cycletime
        MyApplication.instance?.reportManager?.qryReportMonthFinance(params) { success, respData, errorMessage ->
            if (success) {
                // Both fields come from the first record. Its dayFr list becomes the month rows
                // and the record itself becomes the header. An empty reply posts an empty list and
                // a default header together, so the two stay consistent.
                if ((respData?.size ?: 0) > 0) {
                    financialReportMonthDataList.postValue(respData?.get(0)?.dayFr)
                    financialReportTitleData.postValue(respData?.get(0))
                } else {
                    financialReportMonthDataList.postValue(ArrayList())
                    financialReportTitleData.postValue(FinancialReportData())
                }
            }
        }
    }

    /**
     * 查询区域现货持仓报表数据总数据表
     * @param tradedate 查询日期
     * @param userid 用户id
     */
    fun qryAreaSpotplReport(
        tradedate: String, userid: String, querytype: String, cycletype: String,
        isFrashByUser: Boolean = false
    ) {

        // When isFrashByUser is true, the dialog goes inFlight now and ends in success or failed
        // in the callback. When it is false, as in calls from querySpotTitle, the dialog is not
        // touched.
        if (isFrashByUser)
            loadingDialogStatus.postValue(TaskUiModel.inFlight())

        val params = mutableMapOf<String, String>()
        params["userid"] = userid
        params["querytype"] = querytype
        // The date argument travels as cycletime, with the period in cycletype. querySpotTitle
        // passes "0" for cycletype.
        params["cycletime"] = tradedate
        params["cycletype"] = cycletype
        MyApplication.instance?.reportManager?.qryAreaSpotplReport(params) { success, respData, errorMessage ->
            if (success) {
                if (isFrashByUser)
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功..."))
                // Rows are reshaped by getSpotExposureRightData before posting. A null response
                // becomes an empty table.
                spotReportDataList.postValue(getSpotExposureRightData(respData ?: arrayListOf()))
            } else if (isFrashByUser) {
                // A failure without a message falls back to the text 数据请求失败.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorMessage?.message ?: "数据请求失败")))
            }
        }
    }

    /**
     * Follows the same pattern as qryAreaSpotplReport, but sends the request to qryAreaSumPL and
     * posts rows shaped by getSummaryExposureRightData into summaryReportDataList.
     */
    fun qrySummaryReport(
        tradedate: String, userid: String, querytype: String, cycletype: String,
        isFrashByUser: Boolean = false
    ) {

        if (isFrashByUser)
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        val params = mutableMapOf<String, String>()
        params["userid"] = userid
        params["querytype"] = querytype
        params["cycletime"] = tradedate
        params["cycletype"] = cycletype
        MyApplication.instance?.reportManager?.qryAreaSumPL(params) { success, respData, errorMessage ->
            if (success) {
                if (isFrashByUser)
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功..."))
                summaryReportDataList.postValue(getSummaryExposureRightData(respData ?: arrayListOf()))
            } else if (isFrashByUser) {
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorMessage?.message ?: "数据请求失败")))
            }
        }
    }

    /**
     * Follows the same pattern for the finance tab. getFincialExposureRightData reshapes the rows,
     * and the result goes to fincialReportDataList.
     */
    fun qryFinanceReport(
        tradedate: String,
        userid: String,
        querytype: String,
        cycletype: String,
        isFrashByUser: Boolean = false
    ) {

        if (isFrashByUser)
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        val params = mutableMapOf<String, String>()
        params["userid"] = userid
        params["querytype"] = querytype
        params["cycletype"] = cycletype
        params["cycletime"] = tradedate
        MyApplication.instance?.reportManager?.qryFinanceReport(params) { success, respData, errorMessage ->
            if (success) {
                if (isFrashByUser)
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功..."))
                fincialReportDataList.postValue(getFincialExposureRightData(respData ?: arrayListOf()))
            } else if (isFrashByUser) {
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorMessage?.message ?: "数据请求失败")))
            }
        }
    }

    /**
     * 期货数据
     */
    fun qryFutureReport(
        tradedate: String,
        userid: String,
        querytype: String,
        cycletype: String,
        isFrashByUser: Boolean = false
    ) {

        if (isFrashByUser)
            loadingDialogStatus.postValue(TaskUiModel.inFlight())
        val params = mutableMapOf<String, String>()
        params["userid"] = userid
        params["querytype"] = querytype
        params["cycletype"] = cycletype
        params["cycletime"] = tradedate
        MyApplication.instance?.reportManager?.qryTaFutureDataReport(params) { success, respData, errorMessage ->
            if (success) {
                if (isFrashByUser)
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功..."))
                futureReportDataList.postValue(getFutureExposureRightData(respData ?: arrayListOf()))
            } else if (isFrashByUser) {
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorMessage?.message ?: "数据请求失败")))
            }
        }
    }

    /**
     * Last step of the exposure chain, which queryTitle starts with isFrashByUser false.
     */
    fun qryReckonAreaExpourse(
        tradedate: String,
        userid: String,
        querytype: String, cycletype: String, isFrashByUser: Boolean = false
    ) {

        if (isFrashByUser)
            loadingDialogStatus.postValue(TaskUiModel.inFlight())

        val params = mutableMapOf<String, String>()
        params["userid"] = userid
        // querytype is sent as "1" whatever the querytype argument holds.
        params["querytype"] = "1"
        params["cycletype"] = cycletype
        params["cycletime"] = tradedate
        MyApplication.instance?.reportManager?.qryReckonAreaExpourse(params) { success, respData, errorMessage ->
            if (success) {
                if (isFrashByUser)
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功..."))
                exposureReportDataList.postValue(getReportDayExposureRightData(respData ?: arrayListOf()))
            } else if (isFrashByUser) {
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorMessage?.message ?: "数据请求失败")))
            }
        }
    }

    //region 查询日风险敞口现货合约的交易详情
    fun qryReportDaySpotDetail(wrstandardid: String, tradedate: String) {
        // Posts the raw response into the detail list that the month variant also fills. A failure
        // posts nothing, so the previous detail rows remain.
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["wrstandardid"] = wrstandardid
        params["tradedate"] = tradedate
        MyApplication.instance?.reportManager?.qryReportDaySpotDetail(params) { success, respData, errorMessage ->
            if (success) {
                spotReportDetailsDataList.postValue(respData)
            }
        }
    }

    /**
     * 查询月风险敞口现货合约的交易详情
     */
    fun qryReportMonthSpotDetail(wrstandardid: String, cycletime: String) {
        // Differs from the day variant only in the endpoint and in sending cycletime instead of
        // tradedate.
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["wrstandardid"] = wrstandardid
        params["cycletime"] = cycletime
        MyApplication.instance?.reportManager?.qryReportMonthSpotDetail(params) { success, respData, errorMessage ->
            if (success) {
                spotReportDetailsDataList.postValue(respData)
            }
        }
    }

    /**
     * 查询授权操作员
     */
    fun queryTradingAccMgrLoginUserBySpot(tradedate: String) {
        // The manager list is fetched only when none is cached. Otherwise the cached value is
        // reused, so the account query runs at most once while a successful non-empty result stays
        // in tradingAccountManagerList.
        if (tradingAccountManagerList.value.isNullOrEmpty()) {
            val params = mutableMapOf<String, String>()
            params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
            params["querytype"] = "2"
            params["usertype"] =
                GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype.toString()
            MyApplication.instance?.accountManager?.queryAccMgrLoginUser(params) { success, respData, errorMessage ->
                if (success) {
                    tradingAccountManagerList.postValue(respData)
                    // The fresh respData is passed in directly because postValue has not yet
                    // updated tradingAccountManagerList.value at this point.
                    val user = resetTradingAccMgrLoginUser(respData?: arrayListOf())
                    spotSelectTransactionUser.postValue(user)
                    // Dashes are stripped, so a value in the form yyyy-MM-dd reaches the title
                    // chain as yyyyMMdd.
                    val tradedate = "$tradedate".replace("-", "")
                    val id = user.id
                    // The chain gets cycletype "0" and querytype "1". An empty manager list gives
                    // user.id "", which is then sent as userid.
                    querySpotTitle("table_mobile_report_spot", tradedate, "0", id, "1")
                }
            }
        } else {
            val user = resetTradingAccMgrLoginUser(tradingAccountManagerList.value ?: arrayListOf())
            spotSelectTransactionUser.postValue(user)
            val tradedate = "$tradedate".replace("-", "")
            val id = user.id
            querySpotTitle("table_mobile_report_spot", tradedate, "0", id, "1")
        }
    }

    /**
     * 查询总体损益，当前账户及授权操作员
     */
    fun queryTradingAccMgrLoginUserBySummary(tradedate: String) {
        // Same cache-or-fetch flow as the spot variant. The chosen user goes to
        // summarySelectTransactionUser, and the sumprofit title chain starts.
        if (tradingAccountManagerList.value.isNullOrEmpty()) {
            val params = mutableMapOf<String, String>()
            params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
            params["querytype"] = "2"
            params["usertype"] =
                GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype.toString()
            MyApplication.instance?.accountManager?.queryAccMgrLoginUser(params) { success, dataList, errorMessage ->
                if (success) {
                    tradingAccountManagerList.postValue(dataList)
                    val user = resetTradingAccMgrLoginUser(dataList?: arrayListOf())
                    summarySelectTransactionUser.postValue(user)
                    val tradedate = "$tradedate".replace("-", "")
                    val id = user.id
                    querySummaryTitle("table_mobile_report_sumprofit", tradedate, "0", id, "1")
                }
            }
        } else {
            val user = resetTradingAccMgrLoginUser(tradingAccountManagerList.value ?: arrayListOf())
            summarySelectTransactionUser.postValue(user)
            val tradedate = "$tradedate".replace("-", "")
            val id = user.id
            querySummaryTitle("table_mobile_report_sumprofit", tradedate, "0", id, "1")
        }
    }
    /**
     * Same cache-or-fetch flow for the futures tab. In the fetch branch
     * resetTradingAccMgrLoginUser runs twice on the same list, and it yields the same SelectData
     * both times.
     */
    fun queryTradingAccMgrLoginUserByFuture(tradedate: String) {
        if (tradingAccountManagerList.value.isNullOrEmpty()) {
            val params = mutableMapOf<String, String>()
            params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
            params["querytype"] = "2"
            params["usertype"] =
                GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype.toString()
            MyApplication.instance?.accountManager?.queryAccMgrLoginUser(params) { success, dataList, errorMessage ->
                if (success) {
                    tradingAccountManagerList.postValue(dataList)
                    futureSelectTransactionUser.postValue(resetTradingAccMgrLoginUser(
                        dataList
                            ?: arrayListOf()
                    ))
                    queryFutureTitle(
                        "table_mobile_report_futures",
                        "$tradedate".replace("-", ""),
                        "0",
                        resetTradingAccMgrLoginUser(dataList?: arrayListOf()).id,
                        "1"
                    )
                }
            }
        } else {
            val user = resetTradingAccMgrLoginUser(tradingAccountManagerList.value ?: arrayListOf())
            futureSelectTransactionUser.postValue(user)
            val tradedate = "$tradedate".replace("-", "")
            val id = user.id
            queryFutureTitle("table_mobile_report_futures", tradedate, "0", id, "1")
        }
    }
    /**
     * 查询财务报表，当前账户及授权操作员
     */
    fun queryTradingAccMgrLoginUserByFinancial(tradedate: String) {
        // Same cache-or-fetch flow for the finance tab, ending in queryFincialTitle with the
        // fincial table key.
        if (tradingAccountManagerList.value.isNullOrEmpty()) {
            val params = mutableMapOf<String, String>()
            params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
            params["querytype"] = "2"
            params["usertype"] =
                GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype.toString()
            MyApplication.instance?.accountManager?.queryAccMgrLoginUser(params) { success, dataList, errorMessage ->
                if (success) {
                    tradingAccountManagerList.postValue(dataList)
                    financialSelectTransactionUser.postValue(resetTradingAccMgrLoginUser(
                        dataList
                            ?: arrayListOf()
                    ))
                    queryFincialTitle(
                        "table_mobile_report_fincial",
                        "$tradedate".replace("-", ""),
                        "0",
                        resetTradingAccMgrLoginUser(dataList?: arrayListOf()).id,
                        "1"
                    )
                }
            }
        } else {
            val user = resetTradingAccMgrLoginUser(tradingAccountManagerList.value ?: arrayListOf())
            financialSelectTransactionUser.postValue(user)
            val tradedate = "$tradedate".replace("-", "")
            val id = user.id
            queryFincialTitle("table_mobile_report_fincial", tradedate, "0", id, "1")
        }
    }
    /**
     * 查询风险敞口，当前账户及授权操作员
     */
    fun queryTradingAccMgrLoginUser(tradedate: String) {
        // Unlike the other tab variants, this one always sends the account query and does not
        // reuse tradingAccountManagerList. Each call therefore refreshes the cached list for the
        // other tabs.
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["querytype"] = "2"
        params["usertype"] =
            GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype.toString()
        MyApplication.instance?.accountManager?.queryAccMgrLoginUser(params) { success, dataList, errorMessage ->
            if (success) {
                tradingAccountManagerList.postValue(dataList)
                exposureSelectTransactionUser.postValue(resetTradingAccMgrLoginUser(dataList?: arrayListOf()))
                queryTitle(
                    "table_mobile_report_expose",
                    "$tradedate".replace("-", ""),
                    "0",
                    resetTradingAccMgrLoginUser(dataList?: arrayListOf()).id,
                    "1"
                )
            }
        }
    }

    /**
     * 重置当前查询账户或者操作员的SelectData
     * @param dataList 授权用户列表
     */
    fun resetTradingAccMgrLoginUser(dataList: List<AccMgrLoginUserData>): SelectData {
        // Only the last entry decides the result, because each pass of the loop overwrites
        // selectData. For example, with entries whose roleids are [current, other], it returns the
        // current user id paired with userAccountData.accountname. With [other, current], it
        // returns that entry's roleid and rolename. An empty list returns SelectData("", "").
        val currentUserId = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        var selectData = SelectData("", "")
        dataList.forEach {
            selectData = if (currentUserId == it.roleid) {
                SelectData(it.roleid, it.rolename ?: "")
            } else {
                SelectData(currentUserId, GlobalDataCollection.instance?.userAccountData?.accountname ?: "")
            }
        }
        return selectData
    }

    /**
     * 获取可选账户或者操作员列表
     * @return 可选列表
     */
    fun getCanSelectTradingAccount(): List<SelectData> {
        val selectList = arrayListOf<SelectData>()
        // Only the first area role is checked. Roletype "24" gives a list holding just the current
        // account, and the manager list is ignored.
        val currentRoleType = GlobalDataCollection.instance?.loginQueryData?.areaRoles?.get(0)?.roletype
        val currentUserId = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        //当前账户（24）
        if (currentRoleType == "24") {
            selectList.add(
                SelectData(
                    currentUserId,
                    GlobalDataCollection.instance?.userAccountData?.accountname ?: ""
                )
            )
        } else {
            //前面排除当前操作用户
            tradingAccountManagerList.value?.forEach {
                // Adds the current account entry when any manager's roleid differs from the
                // current user id. The contains check guards against adding it again on later
                // passes.
                if (currentUserId != it.roleid && !selectList.contains(
                        SelectData(
                            currentUserId,
                            GlobalDataCollection.instance?.userAccountData?.accountname ?: ""
                        )
                    )
                ) {
                    selectList.add(
                        SelectData(
                            currentUserId,
                            GlobalDataCollection.instance?.userAccountData?.accountname ?: ""
                        )
                    )
                }
            }
            // Every manager is then appended as (roleid, rolename), and an entry whose roleid
            // equals the current user id is included too. Because of that, the current user can
            // appear both as the account entry and as a manager entry.
            tradingAccountManagerList.value?.forEach {
                if (currentUserId == it.roleid) {
                    selectList.add(SelectData(it.roleid ?: "", it.rolename ?: ""))
                } else {
                    selectList.add(SelectData(it.roleid ?: "", it.rolename ?: ""))
                }
            }
        }
        return selectList
    }

    /**
     * 获取报表周期下拉列表
     * @return 可选列表
     */
    fun getSelectDateType(): List<SelectData> {
        // The ids follow the cycletype codes noted in queryAreaStockReport (1 day, 2 month, 3
        // week), but the list shows them in day, week, month order.
        val selectList = arrayListOf<SelectData>()
        selectList.add(SelectData("1", "日报表"))
        selectList.add(SelectData("3", "周报表"))
        selectList.add(SelectData("2", "月报表"))
        return selectList
    }

    /**
     * Loads the column definitions for the spot report, sorted by orderindex, and publishes
     * them. Only after that succeeds does it request the rows, so the titles are posted before the
     * data. If the title query fails, no data query is made.
     */
    fun querySpotTitle(
        tableKey: String,
        cycletime: String,
        cycletype: String,
        userid: String,
        querytype: String
    ) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(params) { success, respData, errorMessage ->
            if (success) {
                val columnList = respData?.firstOrNull()?.columns?.toArrayList()?.apply {
                    sortWith(SpotTitleOrderComparator)
                }
                sspotReportTitle.postValue(columnList)
                // The title's cycletime is forwarded as the row query's date. Passing false means
                // a chain that the account methods start never changes the loading dialog.
                qryAreaSpotplReport(cycletime, userid, querytype, cycletype, false)
            }
        }
    }

    /**
     * Title-then-data chain for the summary tab. A failed definition query stops the chain, so no
     * summary rows are requested.
     */
    fun querySummaryTitle(
        tableKey: String,
        cycletime: String,
        cycletype: String,
        userid: String,
        querytype: String
    ) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(params) { success, respData, errorMessage ->
            if (success) {
                val columnList = respData?.firstOrNull()?.columns?.toArrayList()?.apply {
                    sortWith(SummaryTitleOrderComparator)
                }
                summaryReportTitle.postValue(columnList)
                qrySummaryReport(cycletime, userid, querytype, cycletype, false)
            }
        }
    }

    /**
     * Title-then-data chain for the finance tab, ending in qryFinanceReport with the same
     * arguments it received.
     */
    fun queryFincialTitle(
        tableKey: String,
        cycletime: String,
        cycletype: String,
        userid: String,
        querytype: String
    ) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(params) { success, respData, errorMessage ->
            if (success) {
                val columnList = respData?.firstOrNull()?.columns?.toArrayList()?.apply {
                    sortWith(FincialTitleOrderComparator)
                }
                fincialReportTitle.postValue(columnList)
                qryFinanceReport(cycletime, userid, querytype, cycletype, false)
            }
        }
    }

    /**
     * Title-then-data chain for the futures tab. The sorted columns go to futureReportTitleData,
     * which holds columns despite its name.
     */
    fun queryFutureTitle(
        tableKey: String,
        cycletime: String,
        cycletype: String,
        userid: String,
        querytype: String
    ) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(params) { success, respData, errorMessage ->
            if (success) {
                val columnList = respData?.firstOrNull()?.columns?.toArrayList()?.apply {
                    sortWith(FutureTitleOrderComparator)
                }
                futureReportTitleData.postValue(columnList)
                qryFutureReport(cycletime, userid, querytype, cycletype, false)
            }
        }
    }

    /**
     * Title-then-data chain for the exposure report. The rows are fetched only after the column
     * definitions succeed, and they are published in orderindex order.
     */
    fun queryTitle(tableKey: String, cycletime: String, cycletype: String, userid: String, querytype: String) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = tableKey
        params["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(params) { success, respData, errorMessage ->
            if (success) {
                val columnList = respData?.firstOrNull()?.columns?.toArrayList()?.apply {
                    sortWith(TitleOrderComparator)
                }
                exposureReportTitle.postValue(columnList)
                qryReckonAreaExpourse(cycletime, userid, querytype, cycletype, false)
            }
        }
    }

    /**
     * Builds eight cells per spot row. The first two show quantities from doubleDistortion with
     * the enumdicname unit appended and no rounding, for example an original quantity shown as 10t
     * over a current one of 12t. The rest are rounded amounts and prices. The last cell, market
     * value, holds a single figure rather than a pair.
     */
    fun getSpotExposureRightData(respData: List<ReportAreaSpotPLData>): List<ReportAreaSpotPLData> {
        val newList =  mutableListOf<ReportAreaSpotPLData>()
        respData.forEach { data ->
            val rowList = mutableListOf<String>()
            rowList += "${NumberUtils.doubleDistortion(data.oriqty)}${data.enumdicname}\n" +
                    "${NumberUtils.doubleDistortion(data.curqty)}${data.enumdicname}"
            rowList += "${NumberUtils.doubleDistortion(data.todaybuyqty)}${data.enumdicname}\n" +
                    "${NumberUtils.doubleDistortion(data.todaysellqty)}${data.enumdicname}"
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.oriamount), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.curamount), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.oriaverageprice), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.curaverageprice), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todaybuyamount), 2)}\n" +
                     NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todaysellamount), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todaybuyaverageprice), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todaysellaverageprice), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.actualpl), 2)}\n"+
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.floatpl), 2)
            rowList += NumberUtils.roundNum(NumberUtils.doubleDistortion(data.curmarketvalue), 2)
            newList.add(data.copy(cells = rowList))
        }

        return newList
    }

    fun getSummaryExposureRightData(respData: List<AreaSumPLData>): List<AreaSumPLData> {
        val newList =  mutableListOf<AreaSumPLData>()
        respData.forEach { data ->
            val rowList = mutableListOf<String>()
            // Builds six cells. The first pairs the middle-goods name with its unit name. The
            // quantities totalspotqty, totalneedhedgeqty and totalfutureqty go to roundNum without
            // doubleDistortion.
            rowList += "${data.middlegoodsname}\n${data.enumdicname}"
            rowList += "${NumberUtils.roundNum(data.totalspotqty, 2)}\n" +
                    NumberUtils.roundNum(data.totalneedhedgeqty, 2)
            rowList += "${NumberUtils.roundNum(data.totalfutureqty, 2)}\n" +
                    data.futurespotratio?.toPercentage()
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.spotactualpl), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.spotfloatpl), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.futureactualpl), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.futurefloatpl), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.sumpl), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.hedgeexposurepl), 2)

            newList.add(data.copy(cells = rowList))
        }

        return newList
    }
    /**
     * Builds eleven cells per futures position. Most quantities carry the enumdicname unit, and
     * the last cell pairs the middle-goods name with today's middle-goods quantity.
     */
    fun getFutureExposureRightData(respData: List<FutureDataReportData>): List<FutureDataReportData> {
        val newList = mutableListOf<FutureDataReportData>()
        respData.forEach { data ->
            val rowList = mutableListOf<String>()
            // A buyorsell of "0" shows 买. Any other value, null included, shows 卖.
            rowList += "${data.goodsname}\n${if(data.buyorsell?.equals("0") == true) "买" else "卖"}"
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.oriholdqty), 2)}${data.enumdicname}\n" +
                    NumberUtils.roundNum(data.holdqty, 2)+"${data.enumdicname}"
            rowList += NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todayopenqty), 2)+"${data.enumdicname}\n"+
                    NumberUtils.roundNum(data.todaycloseqty, 2)+"${data.enumdicname}"
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.oriopenamount), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.openamount), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.oriholdamount), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.holdamount), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todayopenamount), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todaycloseamount), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.openavgprice), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.closeavgprice), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.reckonprice), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.reckonholdamount), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.closepl), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.reckonpl), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.charge), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.goodsgroupspotqty), 2)+
                    "${data.enumdicname}"
            rowList += "${data.middlegoodsname}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todaymiddlegoodsqty), 2)+
                    "${data.enumdicname}"

            newList.add(data.copy(cells = rowList))
        }

        return newList
    }

    /**
     * Builds eight two-line finance cells. For the buy side, prepaid and unpaid amounts, and for
     * the sell side, pre-invoiced and uninvoiced amounts, any text that starts with "-" shows as
     * "--" in place of a number.
     */
    fun getFincialExposureRightData(respData: List<FinanceReportData>): List<FinanceReportData> {
        val newList = mutableListOf<FinanceReportData>()
        respData.forEach { data ->
            val rowList = mutableListOf<String>()
            rowList += NumberUtils.roundNum(NumberUtils.doubleDistortion(data.buytodaysettleamount), 2)+"\n"+
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.buytodayrefundamount), 2)
            rowList += NumberUtils.roundNum(NumberUtils.doubleDistortion(data.selltodaysettleamount), 2)+"\n"+
                    NumberUtils.roundNum(data.selltodayrefundamount, 2)
            rowList += NumberUtils.roundNum(NumberUtils.doubleDistortion(data.buytodayinvoiceamount), 2)+"\n"+
                    NumberUtils.roundNum(data.selltodayinvoiceamount, 2)
            // For example, a buyprepaidamount of "-5" shows "--", while "5" goes through
            // doubleDistortion and roundNum. A null skips the "--" test and goes to
            // doubleDistortion.
            rowList += "${
                if(data.buyprepaidamount!=null&&data.buyprepaidamount.startsWith("-")) "--" else NumberUtils.roundNum(
                    NumberUtils.doubleDistortion(
                        data.buyprepaidamount
                    ), 2
                )
            }\n" +
                    "${
                        if(data.buyunpaidamount!=null&&data.buyunpaidamount.startsWith("-")) "--" else NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                        data.buyunpaidamount
                    ), 2
                        )
                    }"

            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.buypreinvoicedamount), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.buyuninvoicedamount), 2)
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.sellprepaidamount), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.sellunpaidamount), 2)
            rowList += "${
                if(data.sellpreinvoicedamount!=null&&data.sellpreinvoicedamount.startsWith("-")) "--" else NumberUtils.roundNum(
                    NumberUtils.doubleDistortion(
                        data.sellpreinvoicedamount
                    ), 2
                )
            }\n" +
                    "${
                        if(data.selluninvoicedamount!=null&&data.selluninvoicedamount.startsWith("-")) "--" else NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                        data.selluninvoicedamount
                    ), 2
                        )
                    }"

            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todayreceivesum), 2)}\n" +
                    NumberUtils.roundNum(NumberUtils.doubleDistortion(data.todaypaysum), 2)

            newList.add(data.copy(cells = rowList))
        }

        return newList
    }

    /**
     * Builds nine cells per exposure row. Each pairs two figures with the enumdicname unit
     * appended, except the ratio cell, where a null ratio prints as "null".
     */
    private fun getReportDayExposureRightData(respData: List<ExposureReportData>): List<ExposureReportData> {
        val newList =  mutableListOf<ExposureReportData>()
        respData.forEach { data ->
            val rowList = mutableListOf<String>()
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.hedgeqty), 2)}${data.enumdicname}\n" +
                    "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.arbitrageqty), 2)}${data.enumdicname}"
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.totalspotqty), 2)}${data.enumdicname}\n" +
                    "${NumberUtils.roundNum(data.diffspotqty, 2)}${data.enumdicname}"
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.diffmgqtya), 2)}${data.enumdicname}\n" +
                    "${NumberUtils.roundNum(data.diffmgqtyb, 2)}${data.enumdicname}"
            rowList += "${data.mgneedhedgeratio?.toPercentage()}\n" + data.needarbitrageratio?.toPercentage()
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.needhedgeqty), 2)}${data.enumdicname}\n" +
                    "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.needarbitrageqty), 2)}${data.enumdicname}"
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.totalneedhedgeqty), 2)}${data.enumdicname}\n" +
                    "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.diffhedgeqty), 2)}${data.enumdicname}"
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.totalfutureqty), 2)}${data.enumdicname}\n" +
                    "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.difffutuqty), 2)}${data.enumdicname}"

            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.needhedgeexposoure), 2)}${data.enumdicname}\n" +
                    "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.diffexposure), 2)}${data.enumdicname}"
            rowList += "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.totalexposure), 2)}${data.enumdicname}\n" +
                    "${NumberUtils.roundNum(NumberUtils.doubleDistortion(data.diffqty), 2)}${data.enumdicname}"

            newList.add(data.copy(cells = rowList))
        }

        return newList
    }
    //endregion

    //region  风控模块(区域现货库存查询)

    fun queryAreaStockReport(
        titleTab: String,
        tradedate: String,
        querytype: String,
        sumfields: String,
        cycletype: String = "",
        deliverygoodsid: String = "",
        wrstandardid: String = "",
        warehouseinfoid: String = "",
        isFrashByUser: Boolean = false
    ) {
        // Optional filters are sent only when non-empty, so the 全部 entries from the select-list
        // helpers, whose id is "", add no filter.
        if (isFrashByUser)
            loadingDialogStatus.postValue(TaskUiModel.inFlight())

        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["querytype"] = querytype
        params["cycletype"] = cycletype  //1：日 2：月 3：周
        params["cycletime"] = tradedate
        params["sumfields"] = sumfields
        if (wrstandardid.isNotEmpty()) {
            params["wrstandardid"] = wrstandardid
        }
        if (deliverygoodsid.isNotEmpty()) {
            params["deliverygoodsid"] = deliverygoodsid
        }
        if (warehouseinfoid.isNotEmpty()) {
            params["warehouseinfoid"] = warehouseinfoid
        }
        MyApplication.instance?.warehouseManager?.queryAreaStockReport(params) { success, respData, errorMessage ->
            if (success) {
                if (isFrashByUser)
                    loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功..."))
                // Rows are routed by the table key. Any other titleTab still sends the request and
                // reports success to the dialog, but posts no rows.
                if (titleTab == "table_mobile_report_wrstandstock") {
                    inventoryDetailsDataList.postValue(getInventoryAuditRightData(respData ?: arrayListOf()))
                } else if (titleTab == "table_mobile_report_warehousestock") {
                    inventoryWarehouseDetailsDataList.postValue(getInventoryWarehouseAuditRightData(respData ?: arrayListOf()))
                }
            } else if (isFrashByUser) {
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorMessage?.message ?: "数据请求失败")))
            }
        }
    }

    /**
     * Chain for the two inventory tabs. The titleTab key picks the title field here and the row
     * field in queryAreaStockReport.
     */
    fun queryInventoryTitle(
        titleTab: String,
        tradedate: String,
        querytype: String,
        sumfields: String,
        cycletype: String = "",
        deliverygoodsid: String = "",
        wrstandardid: String = "",
        warehouseinfoid: String = ""
    ) {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = titleTab
        params["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(params) { success, respData, errorMessage ->
            if (success) {
                val columnList = respData?.firstOrNull()?.columns?.toArrayList()?.apply {
                    sortWith(InventoryTitleOrderComparator)
                }
                if (titleTab == "table_mobile_report_wrstandstock") {
                    inventoryRecordTitle.postValue(columnList)
                } else if (titleTab == "table_mobile_report_warehousestock") {
                    inventoryWarehouseRecordTitle.postValue(columnList)
                }

                // The row query is sent with cycletype "0"; the cycletype argument of this method
                // is not forwarded.
                queryAreaStockReport(
                    titleTab,
                    tradedate,
                    querytype,
                    sumfields,
                    "0",
                    deliverygoodsid,
                    wrstandardid,
                    warehouseinfoid,
                    false
                )
            }
        }
    }

    /**
     * Builds five cells and writes the raw field text, without NumberUtils. For example, a diffqty
     * of "3" with enumdicname "kg" becomes "3kg", and a null field prints as "null" before the
     * unit.
     */
    private  fun getInventoryAuditRightData(respData: List<AreaStockReportData>): List<AreaStockReportData> {
        val newList = mutableListOf<AreaStockReportData>()
        respData.forEach { data ->
            val rowList = mutableListOf<String>()
             rowList+=  "${data.diffqty}${data.enumdicname}"
            rowList+=  "${data.oristock}${data.enumdicname}\n${data.curstock}${data.enumdicname}"
            rowList+=  "${data.todaybuyinqty}${data.enumdicname}\n${data.todayselloutqty}${data.enumdicname}"
            rowList+=  "${data.todayproduceinqty}${data.enumdicname}\n${data.todayproduceoutqty}${data.enumdicname}"
            rowList+=  "${data.unbuyinqty}${data.enumdicname}\n${data.unselloutqty}${data.enumdicname}"

            newList.add(data.copy(cells = rowList))
        }

        return newList
    }

    /**
     * Like getInventoryAuditRightData, but the first cell pairs the standard name with diffqty,
     * and the unbuyinqty/unselloutqty cell is left out, which gives four cells.
     */
    private  fun getInventoryWarehouseAuditRightData(respData: List<AreaStockReportData>): List<AreaStockReportData> {
        val newList = mutableListOf<AreaStockReportData>()
        respData.forEach { data ->
            val rowList = mutableListOf<String>()
             rowList+=  "${data.wrstandardname}\n${data.diffqty}${data.enumdicname}"
            rowList+=  "${data.oristock}${data.enumdicname}\n${data.curstock}${data.enumdicname}"
            rowList+=  "${data.todaybuyinqty}${data.enumdicname}\n${data.todayselloutqty}${data.enumdicname}"
            rowList+=  "${data.todayproduceinqty}${data.enumdicname}\n${data.todayproduceoutqty}${data.enumdicname}"
            newList.add(data.copy(cells = rowList))
        }

        return newList
    }
    //endregion

    /**
     * 查询正常仓库
     */
    fun queryWarehouseInfo() {
        // Only warehouses with status "1" are requested. Unlike most queries here, a failure shows
        // a long toast.
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["status"] = "1"
        MyApplication.instance?.warehouseManager?.queryWarehouseInfo(params) { success, respData, errorMessage ->
            if (success) {
                normalWarehouseInfo.postValue(respData)
                // The raw list and its picker form are posted together. A null response gives an
                // empty picker list.
                warehouseList.postValue(setSelectWarehouseList(respData ?: listOf()))
            } else {
                ToastUtils.showLong("数据请求失败")
            }
        }
    }

    /**
     * 获取仓库列表
     * @param dataList 仓库数据列表
     * @return newSelectList
     */
    fun setSelectWarehouseList(dataList: List<WarehouseInfoData>): ArrayList<SelectData> {
        // Each warehouse maps to (autoid as text, warehousename), with "" for a null name. No 全部
        // entry is added.
        val newSelectList = arrayListOf<SelectData>()
        dataList.forEach { venue ->
            newSelectList.add(SelectData(venue.autoid.toString(), venue.warehousename?:""))
        }
        return newSelectList
    }

    //region  风控现货盈亏
    fun querySpotEarningTitle(querytype: String = "", querydate: String = "") {
        // Both arguments default to "", and they are sent as empty querytype and querydate values
        // rather than left out. The row query follows only if the table definition succeeds.
        val params = mutableMapOf<String, String>()
        params["tableKey"] = "table_mobile_report_spot_profit"
        params["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(params) { success, respData, errorMessage ->
            if (success) {
                val columnList = respData?.firstOrNull()?.columns?.toArrayList()?.apply {
                    sortWith(SpotEarningTitleOrderComparator)
                }
                spotEarningRecordTitle.postValue(columnList)
                qryReportAreaSpotPL(querytype, querydate)
            }
        }
    }

    /**
     * 查询现货盈亏数据，空的筛选条件不提交
     */
    fun qryReportAreaSpotPL(
        querytype: String,
        querydate: String,
        deliverygoodsid: String = "",
        spotgoodsbrandid: String = "",
        wrstandardid: String = ""
    ) {
        // The date goes out as querydate, unlike the cycletime used by the other reports.
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["querytype"] = querytype
        params["querydate"] = querydate
        if (deliverygoodsid.isNotEmpty()) {
            params["deliverygoodsid"] = deliverygoodsid
        }
        if (spotgoodsbrandid.isNotEmpty()) {
            params["spotgoodsbrandid"] = spotgoodsbrandid
        }
        if (wrstandardid.isNotEmpty()) {
            params["wrstandardid"] = wrstandardid
        }
        MyApplication.instance?.reportManager?.qryReportAreaSpotPL(params) { success, respData, errorMessage ->
            if (success) {
                spotEarningDataList.postValue(getSpotEarningRightData(respData ?: arrayListOf()))
            }
        }
    }

    private  fun getSpotEarningRightData(respData: List<ReportAreaSpotPLData>): List<ReportAreaSpotPLData> {
        val newList = mutableListOf<ReportAreaSpotPLData>()
        respData.forEach { data ->
            val rowList = mutableListOf<String>()
            // Builds eight cells with no roundNum, so values appear as doubleDistortion returns
            // them. Quantities such as curqty are written as raw text followed by the unit.
            rowList+= "${data.curqty}${data.enumdicname}\n${NumberUtils.doubleDistortion(data.curaverageprice)}"
            rowList+= "${NumberUtils.doubleDistortion(data.actualpl)}\n${NumberUtils.doubleDistortion(data.floatpl)}"
            rowList+= "${NumberUtils.doubleDistortion(data.curmarketvalue)}\n${NumberUtils.doubleDistortion(data.curspotprice)}"
            rowList+= "${NumberUtils.doubleDistortion(data.curbuyamount)}\n${NumberUtils.doubleDistortion(data.cursellamount)}"
            rowList+= "${data.todaybuyqty}${data.enumdicname}\n${NumberUtils.doubleDistortion(data.todaybuyaverageprice)}"
            rowList+= "${data.todaysellqty}${data.enumdicname}\n${NumberUtils.doubleDistortion(data.todaysellaverageprice)}"
            rowList+= "${data.oriqty}${data.enumdicname}\n${NumberUtils.doubleDistortion(data.oriaverageprice)}"
            rowList+= "${NumberUtils.doubleDistortion(data.oriamount)}\n${NumberUtils.doubleDistortion(data.curamount)}"

            newList.add(data.copy(cells = rowList))
        }

        return newList
    }

    /**
     * 获取交货商品列表
     */
    fun queryDeliveryGoods() {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // usertype becomes "" when userAccountData is missing, but userid still goes through the
        // toString path that can yield "null".
        params["usertype"] = GlobalDataCollection.instance?.userAccountData?.let { it.usertype.toString() } ?: ""
        MyApplication.instance?.commodityManager?.queryDeliveryGoods(params) { success, respData, errorMessage ->
            if (success) {
                // The same predicate feeds both posts. deliveryGoodsList backs
                // getDeliverySelectData, which adds 全部, while deliveryGoodsDataList is the picker
                // form posted without it and keeps enumdicname.
                deliveryGoodsList.postValue(respData?.remove { it.deliverygoodsid.isNullOrEmpty() })
                deliveryGoodsDataList.postValue(respData?.remove { it.deliverygoodsid.isNullOrEmpty() }?.map {
                    SelectData(it.deliverygoodsid ?: "", it.deliverygoodsname ?: "", enumdicname = it.enumdicname ?: "")
                })
            } else {
                ToastUtils.showLong("数据请求失败")
            }
        }
    }

    fun queryGoodsWrstandard(deliverygoodsid: String = "") {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["usertype"] = GlobalDataCollection.instance?.userAccountData?.let { it.usertype.toString() } ?: ""
        // Without a delivery goods id, no deliverygoodsid filter is sent.
        if (deliverygoodsid.isNotEmpty()) {
            params["deliverygoodsid"] = deliverygoodsid
        }
        MyApplication.instance?.commodityManager?.queryGoodsWrstandard(params) { success, respData, errorMessage ->
            if (success) {
                // Mirrors queryDeliveryGoods for standards. The raw list backs
                // getGoodsWrstandardSelectList, and standModelList holds (wrstandardid,
                // wrstandardname) pairs.
                goodsWrstandardDataList.postValue(respData?.remove { it.wrstandardid.isNullOrEmpty() })
                standModelList.postValue(respData?.remove { it.wrstandardid.isNullOrEmpty() }?.map { SelectData(it.wrstandardid ?: "", it.wrstandardname ?: "") })
            } else {
                ToastUtils.showLong("数据请求失败")
            }
        }
    }
    fun queryGoodsbrand() {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["usertype"] = GlobalDataCollection.instance?.userAccountData?.let { it.usertype.toString() } ?: ""
        MyApplication.instance?.commodityManager?.queryGoodsbrand(params) { success, respData, errorMessage ->
            if (success) {
                // The brand list is posted unfiltered, and there is no picker-form LiveData for
                // it. Pickers read it through getGoodsBrandSelectList.
                ermcp3GoodsbrandDataList.postValue(respData)
            } else {
                ToastUtils.showLong("数据请求失败")
            }
        }
    }

    /**
     * 获取交割商品下拉列表
     */
    fun getDeliverySelectData(): List<SelectData> {
        // Reads the current value, so before queryDeliveryGoods has delivered a result this
        // returns only the 全部 entry. Its empty id makes the query methods leave out the
        // deliverygoodsid filter.
        val dataList = deliveryGoodsList.value
        val newSelectList = arrayListOf<SelectData>()
        newSelectList.add(SelectData("", "全部"))
        dataList?.forEach { group ->
            newSelectList.add(
                SelectData(
                    group.deliverygoodsid ?: "",
                    group.deliverygoodsname ?: "",
                    enumdicname = group.enumdicname ?: ""
                )
            )
        }
        return newSelectList
    }

    /**
     * Follows the same pattern for standards. The leading 全部 entry has an empty id, which the
     * stock and spot-earning queries treat as no wrstandardid filter.
     */
    fun getGoodsWrstandardSelectList(): List<SelectData> {
        val dataList = goodsWrstandardDataList.value
        val newSelectList = arrayListOf<SelectData>()
        newSelectList.add(SelectData("", "全部"))
        dataList?.forEach { group ->
            newSelectList.add(SelectData(group.wrstandardid ?: "", group.wrstandardname ?: ""))
        }
        return newSelectList
    }
    /**
     * Follows the same pattern for brands. The ids come from brandid and suit the spotgoodsbrandid
     * filter of qryReportAreaSpotPL, which skips an empty value.
     */
    fun getGoodsBrandSelectList(): List<SelectData> {
        val dataList = ermcp3GoodsbrandDataList.value
        val newSelectList = arrayListOf<SelectData>()
        newSelectList.add(SelectData("", "全部"))
        dataList?.forEach { group ->
            newSelectList.add(SelectData(group.brandid ?: "", group.brandname ?: ""))
        }
        return newSelectList
    }

    //endregion

}
