/*
 * Loads one mobile report table in two steps, first its column definitions and then its detail
 * rows, and turns each backend record into a display row of a left label plus a list of right-hand
 * cell strings. queryTitle asks the common manager for the table definition and posts the sorted
 * columns. Only after that succeeds does it call queryListByTabName, which uses the table key to
 * pick the request map, the manager call and the reset function that reshapes the reply. Observers
 * get results only through the two LiveData fields, which the callbacks always write with
 * postValue. Day tables put a dimension in the left label, while week/month tables put a date
 * there and move that dimension into the first right cell.
 */
package cn.taldevan.rma.view.base.home.reportquery.reportdetail

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.AreaExpourseContractDetailData
import cn.taldevan.rma.global.data.AreaExpourseParamChLogDetailData
import cn.taldevan.rma.global.data.ReportAreaSpotPLData
import cn.taldevan.rma.global.data.AreaStockReportData
import cn.taldevan.rma.global.data.AreaSumPLData
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.ExposureReportData
import cn.taldevan.rma.global.data.ExpourseFutuDetailData
import cn.taldevan.rma.global.data.FinanceReportData
import cn.taldevan.rma.global.data.FutureDataReportData
import cn.taldevan.rma.global.data.ReportCommonDetailData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel

/**
 * The only state is the two LiveData fields, so every query replaces what observers see. A reply
 * posted later replaces the earlier value, whichever table key it came from.
 */
class ReportCommonDetailsViewModel : BaseViewModel() {
    /**
     * Column definitions of the current table, posted once per successful title query. Null is
     * posted when the reply has no table or the table has no columns, because the ?. chain
     * collapses to null.
     */
    val exposureReportTitle = MutableLiveData<List<ColumnsData>>()
    /**
     * Display rows for the current table. Each row's cells are added in a fixed order that differs
     * per table key, so moving an add call changes which column a value appears under.
     */
    val exposureReportDataList = MutableLiveData<List<ReportCommonDetailData>>()

    /**
     * Looks up the table definition for tabName, then passes every argument unchanged to the row
     * query. The data-object parameters default to empty instances, so a caller fills in only the
     * one its table key reads: the finance keys read only financeReportData and the stock keys
     * only areaStockReportData. If the definition query fails, neither LiveData is touched and no
     * row request is sent.
     */
    fun queryTitle(
        tabName: String,
        userid: String = "",
        financeReportData: FinanceReportData = FinanceReportData(),
        exposureReportData: ExposureReportData = ExposureReportData(),
        areaSpotplReportData: ReportAreaSpotPLData = ReportAreaSpotPLData(),
        areaSumPLData: AreaSumPLData = AreaSumPLData(),
        areaStockReportData: AreaStockReportData = AreaStockReportData(),
        futureDataReportData: FutureDataReportData = FutureDataReportData()
    ) {
        val request = mutableMapOf<String, String>()
        request["tableKey"] = tabName
        // tableType is fixed at "3" on every call, so only tabName varies between tables.
        request["tableType"] = "3"
        // The whole call is skipped when MyApplication.instance or its commonManager is null, and
        // then no callback runs at all. The third callback argument is ignored, so a failure
        // produces no message here.
        MyApplication.instance?.commonManager?.queryTableDefine(request) { isSuccess, list, _ ->
            if (!isSuccess) return@queryTableDefine
            // firstOrNull reads only the first table in the reply. An empty or null list, or null
            // columns, posts null rather than an empty list.
            exposureReportTitle.postValue(list?.firstOrNull()?.columns?.toArrayList()?.apply {
                // Columns are sorted ascending by orderindex, read as a number ("10" after "2").
                sortWith(ColumnsOrderComparator)
            })
            // Rows are requested only from inside this success callback. The titles are therefore
            // posted before the row request goes out, and the rows follow later through their own
            // callback.
            queryListByTabName(tabName,userid,financeReportData,exposureReportData,areaSpotplReportData,areaSumPLData,areaStockReportData,futureDataReportData)
        }
    }

    /**
     * Builds a request for tabName and posts the converted reply to exposureReportDataList. Each
     * branch reads just one of the data-object parameters and picks either its reckondate or
     * another date field for the cycletime key. It then hands the reply to the reset function
     * named after the same table. A key that matches no branch sends nothing and leaves the rows
     * as they were. A failed reply also leaves them unchanged, while a successful null list posts
     * an empty list.
     */
    fun queryListByTabName(
        tabName: String,
        userid: String = "",
        financeReportData: FinanceReportData = FinanceReportData(),
        exposureReportData: ExposureReportData = ExposureReportData(),
        areaSpotplReportData: ReportAreaSpotPLData = ReportAreaSpotPLData(),
        areaSumPLData: AreaSumPLData = AreaSumPLData(),
        areaStockReportData: AreaStockReportData = AreaStockReportData(),
        futureDataReportData: FutureDataReportData = FutureDataReportData()
    ) {
        //根据表名选择参数类型
        if (tabName == "table_mobile_report_fincial_brand_daydetail") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            // querytype "2" is sent by every finance, spot, profit, stock and futures branch; the
            // exposure branches send no querytype key at all.
            request["querytype"] = "2"
            // The map is typed String to String, so every nullable field falls back to an empty
            // string and the key is still present in the request.
            request["cycletype"] = financeReportData.cycletype ?: ""
            // Day tables send the reckon date as cycletime, while the week/month finance tables
            // below send the cycletime field itself.
            request["cycletime"] = financeReportData.reckondate ?: ""
            request["currencyid"] = financeReportData.currencyid ?: ""
            // The brand tables ask for "1,2,3" and the wrstandard tables for "1,2". Apart from the
            // table key, this is the only request difference between the matching brand and
            // wrstandard branches.
            request["sumfields"] = "1,2,3"
            // A null reportManager skips the request silently, just as a null commonManager does
            // in queryTitle.
            MyApplication.instance?.reportManager?.qryFinanceReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryFinanceReport
                // A null list on success is replaced by an empty one, so observers receive an
                // empty row list instead of null.
                exposureReportDataList.postValue(resetfincial_brand_daydetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_fincial_brand_weekmonthdetail") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["querytype"] = "2"
            request["cycletype"] = financeReportData.cycletype ?: ""
            // The week/month finance requests carry no currencyid, unlike their day counterparts.
            request["cycletime"] = financeReportData.cycletime ?: ""
            request["sumfields"] = "1,2,3"
            MyApplication.instance?.reportManager?.qryFinanceReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryFinanceReport
                exposureReportDataList.postValue(resetfincial_brand_weekmonthdetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_fincial_wrstandard_daydetail") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["querytype"] = "2"
            request["cycletype"] = financeReportData.cycletype ?: ""
            request["cycletime"] = financeReportData.reckondate ?: ""
            request["currencyid"] = financeReportData.currencyid ?: ""
            // Two sum fields here, against three for the brand day table.
            request["sumfields"] = "1,2"
            MyApplication.instance?.reportManager?.qryFinanceReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryFinanceReport
                exposureReportDataList.postValue(resetfincial_wrstandard_daydetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_fincial_wrstandard_weekmonthdetail") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["querytype"] = "2"
            request["cycletype"] = financeReportData.cycletype ?: ""
            request["cycletime"] = financeReportData.cycletime ?: ""
            request["sumfields"] = "1,2"
            MyApplication.instance?.reportManager?.qryFinanceReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryFinanceReport
                exposureReportDataList.postValue(resetfincial_wrstandard_weekmonthdetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_expose_spotcontract_day") {
            // The day and week/month spot-contract branches build identical requests; only the
            // reset function applied to the reply differs. The same holds for the hedge-plan,
            // futures-exposure and adjustment pairs below.
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["middlegoodsid"] = exposureReportData.middlegoodsid ?: ""
            request["cycletype"] = exposureReportData.cycletype ?: ""
            // Only cycletype "0" selects reckondate; any other value, null included, selects
            // cycletime. For example, cycletype "0" sends the reckondate value and cycletype "1"
            // sends the cycletime value.
            if (exposureReportData.cycletype == "0") {
                request["cycletime"] = exposureReportData.reckondate ?: ""
            } else {
                request["cycletime"] = exposureReportData.cycletime ?: ""
            }
            // Unlike the other branch families, the exposure branches send the caller-supplied
            // userid rather than the logged-in id.
            MyApplication.instance?.reportManager?.qryAreaExpourseContractDetail(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaExpourseContractDetail
                // The day layout puts the contract number and contract type in the left label.
                exposureReportDataList.postValue(resetAreaExpourseContractDayDetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_expose_spotcontract_weekmonth") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["middlegoodsid"] = exposureReportData.middlegoodsid ?: ""
            request["cycletype"] = exposureReportData.cycletype ?: ""
            if (exposureReportData.cycletype == "0") {
                request["cycletime"] = exposureReportData.reckondate ?: ""
            } else {
                request["cycletime"] = exposureReportData.cycletime ?: ""
            }
            MyApplication.instance?.reportManager?.qryAreaExpourseContractDetail(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaExpourseContractDetail
                // The week/month layout moves the trade date into the left label and the contract
                // number into the first cell.
                exposureReportDataList.postValue(resetAreaExpourseContractMonthDetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_expose_hedgeplan_day") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["middlegoodsid"] = exposureReportData.middlegoodsid ?: ""
            request["cycletype"] = exposureReportData.cycletype ?: ""
            if (exposureReportData.cycletype == "0") {
                request["cycletime"] = exposureReportData.reckondate ?: ""
            } else {
                request["cycletime"] = exposureReportData.cycletime ?: ""
            }
            // The hedge-plan branches use their own manager call, but their replies go to
            // converters that take AreaExpourseContractDetailData, the same record type as the
            // contract branches.
            MyApplication.instance?.reportManager?.qryAreaExpourseHedgeplanDetail(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaExpourseHedgeplanDetail
                exposureReportDataList.postValue(resetAreaExpourseHedgeplanDayDetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_expose_hedgeplan_weekmonth") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["middlegoodsid"] = exposureReportData.middlegoodsid ?: ""
            request["cycletype"] = exposureReportData.cycletype ?: ""
            if (exposureReportData.cycletype == "0") {
                request["cycletime"] = exposureReportData.reckondate ?: ""
            } else {
                request["cycletime"] = exposureReportData.cycletime ?: ""
            }
            MyApplication.instance?.reportManager?.qryAreaExpourseHedgeplanDetail(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaExpourseHedgeplanDetail
                // The reply goes to the week/month hedge-plan converter, which adds the plan
                // status and a second copy of the trade date.
                exposureReportDataList.postValue(resetAreaExpourseHedgeplanMonthDetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_spot_daydetail") {
            // deliverygoodsid, wrstandardid and currencyid are always sent, as empty strings when
            // unset. The spot branches send no sumfields key.
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["querytype"] = "2"
            request["cycletype"] = areaSpotplReportData.cycletype ?: ""
            // The day spot table uses reckondate for cycletime.
            request["cycletime"] = areaSpotplReportData.reckondate ?: ""
            request["deliverygoodsid"] = areaSpotplReportData.deliverygoodsid ?: ""
            request["wrstandardid"] = areaSpotplReportData.wrstandardid ?: ""
            request["currencyid"] = areaSpotplReportData.currencyid ?: ""
            MyApplication.instance?.reportManager?.qryAreaSpotplReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaSpotplReport
                exposureReportDataList.postValue(resetreport_spot_daydetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_spot_weekmonthdetail") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["querytype"] = "2"
            request["cycletype"] = areaSpotplReportData.cycletype ?: ""
            // The week/month spot table uses the cycletime field instead.
            request["cycletime"] = areaSpotplReportData.cycletime ?: ""
            request["deliverygoodsid"] = areaSpotplReportData.deliverygoodsid ?: ""
            request["wrstandardid"] = areaSpotplReportData.wrstandardid ?: ""
            request["currencyid"] = areaSpotplReportData.currencyid ?: ""
            MyApplication.instance?.reportManager?.qryAreaSpotplReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaSpotplReport
                exposureReportDataList.postValue(resetreport_spot_weekmonthdetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_sumprofit_daydetail") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["querytype"] = "2"
            request["cycletype"] = areaSumPLData.cycletype ?: ""
            // The daily profit table sends reckondate as cycletime.
            request["cycletime"] = areaSumPLData.reckondate ?: ""
            request["currencyid"] = areaSumPLData.currencyid ?: ""
            MyApplication.instance?.reportManager?.qryAreaSumPL(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaSumPL
                exposureReportDataList.postValue(resetreport_sumprofit_daydetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_sumprofit_weekmonthdetail") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["querytype"] = "2"
            request["cycletype"] = areaSumPLData.cycletype ?: ""
            // The week/month profit table sends begindate as cycletime, unlike the other
            // week/month branches, which read a cycletime field.
            request["cycletime"] = areaSumPLData.begindate ?: ""
            request["currencyid"] = areaSumPLData.currencyid ?: ""
            MyApplication.instance?.reportManager?.qryAreaSumPL(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaSumPL
                exposureReportDataList.postValue(resetreport_sumprofit_weekmonthdetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_warehousestock_daydetail") {
            //仓库库存-全国 天明细
            val request = mutableMapOf<String, String>()
            // The stock and futures branches ignore the userid parameter and read the logged-in
            // user's id from GlobalDataCollection instead. Because toString is called on a
            // nullable value, a missing login response or id is sent as the text "null".
            request["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()
            request["querytype"] = "2"
            request["cycletype"] = areaStockReportData.cycletype ?: ""
            request["cycletime"] = areaStockReportData.reckondate ?: ""
            // A filter value of exactly "0" leaves the key out of the request, while null still
            // adds it as an empty string. For example, deliverygoodsid "0" omits the key, but a
            // null deliverygoodsid sends an empty one. Only this day branch filters this way; the
            // other stock branches send all four keys every time.
            if (areaStockReportData.deliverygoodsid != "0") {
                request["deliverygoodsid"] = areaStockReportData.deliverygoodsid ?: ""
            }
            if (areaStockReportData.wrstandardid != "0") {
                request["wrstandardid"] = areaStockReportData.wrstandardid ?: ""
            }
            if (areaStockReportData.spotgoodsbrandid != "0") {
                request["spotgoodsbrandid"] = areaStockReportData.spotgoodsbrandid ?: ""
            }
            if (areaStockReportData.warehouseinfoid != "0") {
                request["warehouseinfoid"] = areaStockReportData.warehouseinfoid ?: ""
            }
            // Every stock table requests sumfields "1,2,3,4" except the brand day table, which
            // asks for "1,2,3".
            request["sumfields"] = "1,2,3,4"
            // Stock reports go through warehouseManager rather than reportManager, and a null
            // manager skips the request in the same way.
            MyApplication.instance?.warehouseManager?.queryAreaStockReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@queryAreaStockReport
                exposureReportDataList.postValue(resetreport_warehousestock_daydetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_warehousestock_weekmonthdetail") {
            //仓库库存-全国 周月明细
            val request = mutableMapOf<String, String>()
            request["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()
            request["querytype"] = "2"
            request["cycletype"] = areaStockReportData.cycletype ?: ""
            // The week/month national stock request sends cycletime and all four filter keys
            // without the "0" check.
            request["cycletime"] = areaStockReportData.cycletime ?: ""
            request["deliverygoodsid"] = areaStockReportData.deliverygoodsid ?: ""
            request["wrstandardid"] = areaStockReportData.wrstandardid ?: ""
            request["spotgoodsbrandid"] = areaStockReportData.spotgoodsbrandid ?: ""
            request["warehouseinfoid"] = areaStockReportData.warehouseinfoid ?: ""
            request["sumfields"] = "1,2,3,4"
            MyApplication.instance?.warehouseManager?.queryAreaStockReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@queryAreaStockReport
                exposureReportDataList.postValue(resetreport_warehousestock_weekmonthdetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_wrstandstock_warehouse_daydetail") {
            //现货库存-单仓 天明细
            val request = mutableMapOf<String, String>()
            request["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()
            request["querytype"] = "2"
            request["cycletype"] = areaStockReportData.cycletype ?: ""
            // Apart from the table key, this request matches the national week/month one except
            // that reckondate supplies cycletime.
            request["cycletime"] = areaStockReportData.reckondate ?: ""
            request["deliverygoodsid"] = areaStockReportData.deliverygoodsid ?: ""
            request["wrstandardid"] = areaStockReportData.wrstandardid ?: ""
            request["spotgoodsbrandid"] = areaStockReportData.spotgoodsbrandid ?: ""
            request["warehouseinfoid"] = areaStockReportData.warehouseinfoid ?: ""
            request["sumfields"] = "1,2,3,4"
            MyApplication.instance?.warehouseManager?.queryAreaStockReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@queryAreaStockReport
                exposureReportDataList.postValue(resetreport_wrstandstock_warehouse_daydetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_wrstandstock_warehouse_weekmonthdetail") {
            //现货库存-单仓 周月明细
            val request = mutableMapOf<String, String>()
            request["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()
            request["querytype"] = "2"
            request["cycletype"] = areaStockReportData.cycletype ?: ""
            request["cycletime"] = areaStockReportData.cycletime ?: ""
            request["deliverygoodsid"] = areaStockReportData.deliverygoodsid ?: ""
            request["wrstandardid"] = areaStockReportData.wrstandardid ?: ""
            request["spotgoodsbrandid"] = areaStockReportData.spotgoodsbrandid ?: ""
            request["warehouseinfoid"] = areaStockReportData.warehouseinfoid ?: ""
            request["sumfields"] = "1,2,3,4"
            MyApplication.instance?.warehouseManager?.queryAreaStockReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@queryAreaStockReport
                exposureReportDataList.postValue(resetreport_wrstandstock_warehouse_weekmonthdetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_wrstandstock_brand_daydetail") {
            //现货品牌 天明细
            val request = mutableMapOf<String, String>()
            request["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()
            request["querytype"] = "2"
            request["cycletype"] = areaStockReportData.cycletype ?: ""
            request["cycletime"] = areaStockReportData.reckondate ?: ""
            request["deliverygoodsid"] = areaStockReportData.deliverygoodsid ?: ""
            request["wrstandardid"] = areaStockReportData.wrstandardid ?: ""
            request["spotgoodsbrandid"] = areaStockReportData.spotgoodsbrandid ?: ""
            request["warehouseinfoid"] = areaStockReportData.warehouseinfoid ?: ""
            // Three sum fields here, one fewer than the week/month brand table.
            request["sumfields"] = "1,2,3"
            MyApplication.instance?.warehouseManager?.queryAreaStockReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@queryAreaStockReport
                exposureReportDataList.postValue(resetreport_wrstandstock_brand_daydetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_wrstandstock_brand_weekmonthdetail") {
            //现货品牌 周月明细
            val request = mutableMapOf<String, String>()
            request["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()
            request["querytype"] = "2"
            request["cycletype"] = areaStockReportData.cycletype ?: ""
            request["cycletime"] = areaStockReportData.cycletime ?: ""
            request["deliverygoodsid"] = areaStockReportData.deliverygoodsid ?: ""
            request["wrstandardid"] = areaStockReportData.wrstandardid ?: ""
            request["spotgoodsbrandid"] = areaStockReportData.spotgoodsbrandid ?: ""
            request["warehouseinfoid"] = areaStockReportData.warehouseinfoid ?: ""
            request["sumfields"] = "1,2,3,4"
            MyApplication.instance?.warehouseManager?.queryAreaStockReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@queryAreaStockReport
                exposureReportDataList.postValue(resetreport_wrstandstock_brand_weekmonthdetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_futures_daydetail") {
            //合约品种组 日明细
            val request = mutableMapOf<String, String>()
            // goodsgroupid, goodsid and buyorsell come from futureDataReportData and are sent as
            // empty strings when null.
            request["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()
            request["querytype"] = "2"
            request["cycletype"] = futureDataReportData.cycletype ?: ""
            request["cycletime"] = futureDataReportData.reckondate ?: ""
            request["currencyid"] = futureDataReportData.currencyid ?: ""
            request["goodsgroupid"] = futureDataReportData.goodsgroupid ?: ""
            request["goodsid"] = futureDataReportData.goodsid ?: ""
            request["buyorsell"] = futureDataReportData.buyorsell ?: ""
            // Both futures tables use the same manager call and differ only in which date fills
            // cycletime and which converter is applied.
            MyApplication.instance?.reportManager?.qryTaFutureDataReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryTaFutureDataReport
                exposureReportDataList.postValue(resettable_mobile_report_futures_daydetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_futures_weekmonthdetail") {
            //合约品种组 周月明细
            val request = mutableMapOf<String, String>()
            request["userid"] = (GlobalDataCollection.instance?.loginRsp?.userID).toString()
            request["querytype"] = "2"
            request["cycletype"] = futureDataReportData.cycletype ?: ""
            request["cycletime"] = futureDataReportData.cycletime ?: ""
            request["currencyid"] = futureDataReportData.currencyid ?: ""
            request["goodsgroupid"] = futureDataReportData.goodsgroupid ?: ""
            request["goodsid"] = futureDataReportData.goodsid ?: ""
            request["buyorsell"] = futureDataReportData.buyorsell ?: ""
            MyApplication.instance?.reportManager?.qryTaFutureDataReport(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryTaFutureDataReport
                exposureReportDataList.postValue(resettable_mobile_report_futures_weekmonthdetail(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_expose_futures_day") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["middlegoodsid"] = exposureReportData.middlegoodsid ?: ""
            request["cycletype"] = exposureReportData.cycletype ?: ""
            if (exposureReportData.cycletype == "0") {
                request["cycletime"] = exposureReportData.reckondate ?: ""
            } else {
                request["cycletime"] = exposureReportData.cycletime ?: ""
            }
            // Futures-exposure details use their own manager call and reply type,
            // ExpourseFutuDetailData.
            MyApplication.instance?.reportManager?.qryAreaExpourseFutuDetail(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaExpourseFutuDetail
                exposureReportDataList.postValue(resettable_mobile_report_expose_futures_day(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_expose_futures_weekmonth") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["middlegoodsid"] = exposureReportData.middlegoodsid ?: ""
            request["cycletype"] = exposureReportData.cycletype ?: ""
            if (exposureReportData.cycletype == "0") {
                request["cycletime"] = exposureReportData.reckondate ?: ""
            } else {
                request["cycletime"] = exposureReportData.cycletime ?: ""
            }
            MyApplication.instance?.reportManager?.qryAreaExpourseFutuDetail(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaExpourseFutuDetail
                exposureReportDataList.postValue(resettable_mobile_report_expose_futures_weekmonth(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_expose_adjust_day") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["middlegoodsid"] = exposureReportData.middlegoodsid ?: ""
            request["cycletype"] = exposureReportData.cycletype ?: ""
            if (exposureReportData.cycletype == "0") {
                request["cycletime"] = exposureReportData.reckondate ?: ""
            } else {
                request["cycletime"] = exposureReportData.cycletime ?: ""
            }
            // Adjustment details come back as AreaExpourseParamChLogDetailData, which is read only
            // by the two adjust converters.
            MyApplication.instance?.reportManager?.qryAreaExpourseParamChLogDetail(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaExpourseParamChLogDetail
                exposureReportDataList.postValue(resettable_mobile_report_expose_adjust_day(list ?: arrayListOf()))
            }
        } else if (tabName == "table_mobile_report_expose_adjust_weekmonth") {
            val request = mutableMapOf<String, String>()
            request["userid"] = userid
            request["middlegoodsid"] = exposureReportData.middlegoodsid ?: ""
            request["cycletype"] = exposureReportData.cycletype ?: ""
            if (exposureReportData.cycletype == "0") {
                request["cycletime"] = exposureReportData.reckondate ?: ""
            } else {
                request["cycletime"] = exposureReportData.cycletime ?: ""
            }
            MyApplication.instance?.reportManager?.qryAreaExpourseParamChLogDetail(request) { isSuccess, list, _ ->
                if (!isSuccess) return@qryAreaExpourseParamChLogDetail
                exposureReportDataList.postValue(resettable_mobile_report_expose_adjust_weekmonth(list ?: arrayListOf()))
            }
        }
    }


    /**
     * Week/month adjustment rows put the trade date, or an empty string, on the left, followed by
     * four cells. Values are joined as received, with no rounding, unlike the day variant.
     */
    fun resettable_mobile_report_expose_adjust_weekmonth(dataList: List<AreaExpourseParamChLogDetailData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.tradedate ?: ""
            // The elvis operator takes the whole parenthesised expression as its fallback. A
            // non-null middlegoodsname therefore fills the cell alone, and only a null name gives
            // a line break followed by one of two change-type labels: "1" picks the first label,
            // and any other value picks the second.
            rightData.add(
                it.middlegoodsname
                    ?: ("\n" + if (it.changelogtype == "1") "套保比率变更" else "套利比率变更")
            )
            // The before and after parameter values share one cell, one per line. Where a field is
            // nullable and null, Kotlin's String?.plus writes it as the text "null".
            rightData.add(it.parambeforevalue + "\n" + it.paramaftervalue)
            rightData.add(it.curvalue + "\n" + it.diffvalue)
            rightData.add(it.beforevalue + "\n" + it.aftervalue)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * The day variant drops the trade date, so the name (or the change-type fallback) moves into
     * the left label and three cells remain.
     */
    fun resettable_mobile_report_expose_adjust_day(dataList: List<AreaExpourseParamChLogDetailData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.middlegoodsname
                ?: ("\n" + if (it.changelogtype == "1") "套保比率变更" else "套利比率变更")
            rightData.add(it.parambeforevalue + "\n" + it.paramaftervalue)
            // curvalue, beforevalue and aftervalue go through NumberUtils.roundNum with 2 as the
            // second argument, while diffvalue and the parameter values are shown as received.
            rightData.add(NumberUtils.roundNum(it.curvalue, 2) + "\n" + it.diffvalue)
            rightData.add(NumberUtils.roundNum(it.beforevalue, 2) + "\n" + NumberUtils.roundNum(it.aftervalue, 2))
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Week/month futures-exposure rows put the trade date on the left, followed by six cells. Each
     * quantity goes through NumberUtils.roundNum with 2 and is followed directly by enumdicname,
     * with no separator.
     */
    fun resettable_mobile_report_expose_futures_weekmonth(dataList: List<ExpourseFutuDetailData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.tradedate ?: ""
            rightData.add(it.accountname + "\n" + it.middlegoodsname)
            // buyorsell "0" gives the first side label; any other value, null included, gives the
            // second.
            rightData.add(it.goodsname + "\n" + if (it.buyorsell == "0") "买" else "卖")
            // Original and current holdings share a cell, each on its own line with the unit
            // appended.
            rightData.add(NumberUtils.roundNum(it.oriholdqty, 2) + it.enumdicname + "\n" + NumberUtils.roundNum(it.holdqty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.todayopenqty, 2) + it.enumdicname + "\n" + NumberUtils.roundNum(it.todaycloseqty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.difftradeqty, 2) + it.enumdicname)
            // middlegoodsname appears in both the first and the last cell; the last cell pairs it
            // with the rounded diffmgqty.
            rightData.add(it.middlegoodsname + "\n" + NumberUtils.roundNum(it.diffmgqty, 2) + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * In the day variant, the account and middle-goods names form the left label. The five cells
     * that remain follow the order of cells two to six in the week/month variant.
     */
    fun resettable_mobile_report_expose_futures_day(dataList: List<ExpourseFutuDetailData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.accountname + "\n" + it.middlegoodsname
            rightData.add(it.goodsname + "\n" + if (it.buyorsell == "0") "买" else "卖")
            rightData.add(NumberUtils.roundNum(it.oriholdqty, 2) + it.enumdicname + "\n" + NumberUtils.roundNum(it.holdqty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.todayopenqty, 2) + it.enumdicname + "\n" + NumberUtils.roundNum(it.todaycloseqty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.difftradeqty, 2) + it.enumdicname)
            rightData.add(it.middlegoodsname + "\n" + NumberUtils.roundNum(it.diffmgqty, 2) + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Week/month futures rows put reckondate on the left and the account and currency in the first
     * cell, for twelve cells in all. Amounts and prices are rounded through roundNum with 2 and
     * carry no unit; quantities carry enumdicname.
     */
    fun resettable_mobile_report_futures_weekmonthdetail(dataList: List<FutureDataReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.reckondate ?: ""
            rightData.add(it.accountname + "\n" + it.currencyname)
            // The second line reads goods name, a slash and the side label, where buyorsell "0"
            // picks the first label and anything else the second.
            rightData.add(it.goodsgroupname + "\n" + it.goodsname + "/" + if (it.buyorsell == "0") "买" else "卖")
            rightData.add(NumberUtils.roundNum(it.oriholdqty, 2) + it.enumdicname + "\n" + NumberUtils.roundNum(it.holdqty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.todayopenqty, 2) + it.enumdicname + "\n" + NumberUtils.roundNum(it.todaycloseqty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.oriopenamount, 2) + "\n" + NumberUtils.roundNum(it.openamount, 2))
            rightData.add(NumberUtils.roundNum(it.oriholdamount, 2) + "\n" + NumberUtils.roundNum(it.holdamount, 2))
            rightData.add(NumberUtils.roundNum(it.todayopenamount, 2) + "\n" + NumberUtils.roundNum(it.todaycloseamount, 2))
            rightData.add(NumberUtils.roundNum(it.todayopenamount, 2) + "\n" + NumberUtils.roundNum(it.todaycloseamount, 2))
            rightData.add(NumberUtils.roundNum(it.reckonprice, 2) + "\n" + NumberUtils.roundNum(it.reckonholdamount, 2))
            rightData.add(NumberUtils.roundNum(it.closepl, 2) + "\n" + NumberUtils.roundNum(it.reckonpl, 2))
            rightData.add(NumberUtils.roundNum(it.charge, 2) + "\n" + NumberUtils.roundNum(it.goodsgroupspotqty, 2))
            rightData.add(it.middlegoodsname + "\n" + NumberUtils.roundNum(it.todaymiddlegoodsqty, 2) + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * In the daily futures rows, the account and currency move into the left label. The eleven
     * cells that remain follow the order of the week/month variant's cells two to twelve.
     */
    fun resettable_mobile_report_futures_daydetail(dataList: List<FutureDataReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.accountname + "\n" + it.currencyname
            rightData.add(it.goodsgroupname + "\n" + it.goodsname + "/" + if (it.buyorsell == "0") "买" else "卖")
            rightData.add(NumberUtils.roundNum(it.oriholdqty, 2) + it.enumdicname + "\n" + NumberUtils.roundNum(it.holdqty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.todayopenqty, 2) + it.enumdicname + "\n" + NumberUtils.roundNum(it.todaycloseqty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.oriopenamount, 2) + "\n" + NumberUtils.roundNum(it.openamount, 2))
            rightData.add(NumberUtils.roundNum(it.oriholdamount, 2) + "\n" + NumberUtils.roundNum(it.holdamount, 2))
            rightData.add(NumberUtils.roundNum(it.todayopenamount, 2) + "\n" + NumberUtils.roundNum(it.todaycloseamount, 2))
            rightData.add(NumberUtils.roundNum(it.todayopenamount, 2) + "\n" + NumberUtils.roundNum(it.todaycloseamount, 2))
            rightData.add(NumberUtils.roundNum(it.reckonprice, 2) + "\n" + NumberUtils.roundNum(it.reckonholdamount, 2))
            rightData.add(NumberUtils.roundNum(it.closepl, 2) + "\n" + NumberUtils.roundNum(it.reckonpl, 2))
            rightData.add(NumberUtils.roundNum(it.charge, 2) + "\n" + NumberUtils.roundNum(it.goodsgroupspotqty, 2))
            rightData.add(it.middlegoodsname + "\n" + NumberUtils.roundNum(it.todaymiddlegoodsqty, 2) + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Brand stock rows by week/month put reckondate on the left, followed by six cells. Stock
     * quantities are joined as received, without rounding, and each is followed directly by
     * enumdicname.
     */
    fun resetreport_wrstandstock_brand_weekmonthdetail(dataList: List<AreaStockReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.reckondate ?: ""
            rightData.add(it.deliverygoodsname + "\n" + it.wrstandardname)
            // The brand name and the difference quantity share a cell; the quantity keeps its raw
            // text.
            rightData.add(it.brandname + "\n" + it.diffqty + it.enumdicname)
            rightData.add(it.oristock + it.enumdicname + "\n" + it.curstock + it.enumdicname)
            rightData.add(it.todaybuyinqty + it.enumdicname + "\n" + it.todayselloutqty + it.enumdicname)
            rightData.add(it.todayproduceinqty + it.enumdicname + "\n" + it.todayproduceoutqty + it.enumdicname)
            rightData.add(it.unbuyinqty + it.enumdicname + "\n" + it.unselloutqty + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * The day variant puts delivery goods and standard in the left label, leaving five cells that
     * match cells two to six of the week/month brand layout.
     */
    fun resetreport_wrstandstock_brand_daydetail(dataList: List<AreaStockReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.deliverygoodsname + "\n" + it.wrstandardname
            rightData.add(it.brandname + "\n" + it.diffqty + it.enumdicname)
            rightData.add(it.oristock + it.enumdicname + "\n" + it.curstock + it.enumdicname)
            rightData.add(it.todaybuyinqty + it.enumdicname + "\n" + it.todayselloutqty + it.enumdicname)
            rightData.add(it.todayproduceinqty + it.enumdicname + "\n" + it.todayproduceoutqty + it.enumdicname)
            rightData.add(it.unbuyinqty + it.enumdicname + "\n" + it.unselloutqty + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Single-warehouse stock rows by week/month put reckondate on the left, followed by six cells.
     * The warehouse code pairs with the delivery goods, and the standard pairs with the brand.
     */
    fun resetreport_wrstandstock_warehouse_weekmonthdetail(dataList: List<AreaStockReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            d.leftContent = it.reckondate ?: ""
            val rightData = arrayListOf<String>()
            rightData.add(it.warehousecode + "\n" + it.deliverygoodsname)
            rightData.add(it.wrstandardname + "\n" + it.brandname)
            rightData.add(it.diffqty + it.enumdicname)
            rightData.add(it.oristock + it.enumdicname + "\n" + it.curstock + it.enumdicname)
            rightData.add(it.todaybuyinqty + it.enumdicname + "\n" + it.todayselloutqty + it.enumdicname)
            rightData.add(it.todayproduceinqty + it.enumdicname + "\n" + it.todayproduceoutqty + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * The day variant puts goods and standard on the left and pairs the brand with the warehouse
     * code, so its first cells are not simply the week/month cells shifted left. Five cells
     * follow.
     */
    fun resetreport_wrstandstock_warehouse_daydetail(dataList: List<AreaStockReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.deliverygoodsname + "\n" + it.wrstandardname
            rightData.add(it.brandname + "\n" + it.warehousecode)
            rightData.add(it.diffqty + it.enumdicname)
            rightData.add(it.oristock + it.enumdicname + "\n" + it.curstock + it.enumdicname)
            rightData.add(it.todaybuyinqty + it.enumdicname + "\n" + it.todayselloutqty + it.enumdicname)
            rightData.add(it.todayproduceinqty + it.enumdicname + "\n" + it.todayproduceoutqty + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * National stock rows by week/month put reckondate on the left, followed by six cells. Goods
     * with standard comes first, then brand with warehouse code.
     */
    fun resetreport_warehousestock_weekmonthdetail(dataList: List<AreaStockReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            d.leftContent = it.reckondate ?: ""
            val rightData = arrayListOf<String>()
            rightData.add(it.deliverygoodsname + "\n" + it.wrstandardname)
            rightData.add(it.brandname + "\n" + it.warehousecode)
            rightData.add(it.diffqty + it.enumdicname)
            rightData.add(it.oristock + it.enumdicname + "\n" + it.curstock + it.enumdicname)
            rightData.add(it.todaybuyinqty + it.enumdicname + "\n" + it.todayselloutqty + it.enumdicname)
            rightData.add(it.todayproduceinqty + it.enumdicname + "\n" + it.todayproduceoutqty + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * The national day variant uses the warehouse code and goods as its left label. Its five cells
     * match the single-warehouse week/month cells two to six.
     */
    fun resetreport_warehousestock_daydetail(dataList: List<AreaStockReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.warehousecode + "\n" + it.deliverygoodsname
            rightData.add(it.wrstandardname + "\n" + it.brandname)
            rightData.add(it.diffqty + it.enumdicname)
            rightData.add(it.oristock + it.enumdicname + "\n" + it.curstock + it.enumdicname)
            rightData.add(it.todaybuyinqty + it.enumdicname + "\n" + it.todayselloutqty + it.enumdicname)
            rightData.add(it.todayproduceinqty + it.enumdicname + "\n" + it.todayproduceoutqty + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Profit rows put reckondate on the left, or "-" when it is null, followed by six cells.
     * Quantities are joined as received, while profit and loss figures pass through
     * NumberUtils.doubleDistortion before roundNum with 2.
     */
    fun resetreport_sumprofit_weekmonthdetail(dataList: List<AreaSumPLData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.reckondate ?: "-"
            rightData.add(it.currencyname + "\n" + it.middlegoodsname)
            rightData.add(it.totalspotqty + "\n" + it.totalneedhedgeqty)
            // toPercentage runs only when futurespotratio is non-null. Otherwise ?. yields null
            // and the concatenation appends the text "null".
            rightData.add(it.totalfutureqty + "\n" + it.futurespotratio?.toPercentage())
            // Realised and floating spot results share one cell; the futures pair and the
            // total/exposure pair follow in the next two cells.
            rightData.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.spotactualpl), 2) + "\n" + NumberUtils.roundNum(NumberUtils.doubleDistortion(it.spotfloatpl), 2))
            rightData.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.futureactualpl), 2) + "\n" + NumberUtils.roundNum(NumberUtils.doubleDistortion(it.futurefloatpl), 2))
            rightData.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.sumpl), 2) + "\n" + NumberUtils.roundNum(NumberUtils.doubleDistortion(it.hedgeexposurepl), 2))
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Builds the same label and the same six cells as the week/month profit converter; only the
     * request branch that calls it differs.
     */
    fun resetreport_sumprofit_daydetail(dataList: List<AreaSumPLData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.reckondate ?: "-"
            rightData.add(it.currencyname + "\n" + it.middlegoodsname)
            rightData.add(it.totalspotqty + "\n" + it.totalneedhedgeqty)
            rightData.add(it.totalfutureqty + "\n" + it.futurespotratio?.toPercentage())
            rightData.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.spotactualpl), 2) + "\n" + NumberUtils.roundNum(NumberUtils.doubleDistortion(it.spotfloatpl), 2))
            rightData.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.futureactualpl), 2) + "\n" + NumberUtils.roundNum(NumberUtils.doubleDistortion(it.futurefloatpl), 2))
            rightData.add(NumberUtils.roundNum(NumberUtils.doubleDistortion(it.sumpl), 2) + "\n" + NumberUtils.roundNum(NumberUtils.doubleDistortion(it.hedgeexposurepl), 2))
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Week/month spot rows put reckondate on the left, followed by ten cells, with currency and
     * delivery goods in the first cell.
     */
    fun resetreport_spot_weekmonthdetail(dataList: List<ReportAreaSpotPLData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.reckondate ?: ""
            rightData.add(it.currencyname + "\n" + it.deliverygoodsname)
            rightData.add(it.wrstandardname + "\n" + it.brandname)
            // Quantities keep their raw text plus unit, while the amounts and prices in the later
            // cells are rounded through roundNum with 2 and carry no unit.
            rightData.add(it.oriqty + it.enumdicname + "\n" + it.curqty + it.enumdicname)
            rightData.add(it.todaybuyqty + it.enumdicname + "\n" + it.todaysellqty + it.enumdicname)
            // Opening and current amounts share a cell; the next cells pair average prices,
            // today's buy/sell amounts, today's buy/sell average prices, realised/floating results
            // and spot price/market value.
            rightData.add(NumberUtils.roundNum(it.oriamount, 2) + "\n" + NumberUtils.roundNum(it.curamount, 2))
            rightData.add(NumberUtils.roundNum(it.oriaverageprice, 2) + "\n" + NumberUtils.roundNum(it.curaverageprice, 2))
            rightData.add(NumberUtils.roundNum(it.todaybuyamount, 2) + "\n" + NumberUtils.roundNum(it.todaysellamount, 2))
            rightData.add(NumberUtils.roundNum(it.todaybuyaverageprice, 2) + "\n" + NumberUtils.roundNum(it.todaysellaverageprice, 2))
            rightData.add(NumberUtils.roundNum(it.actualpl, 2) + "\n" + NumberUtils.roundNum(it.floatpl, 2))
            rightData.add(NumberUtils.roundNum(it.curspotprice, 2) + "\n" + NumberUtils.roundNum(it.curmarketvalue, 2))

            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * The day variant moves currency and delivery goods into the left label, leaving nine cells
     * that match the week/month cells two to ten.
     */
    fun resetreport_spot_daydetail(dataList: List<ReportAreaSpotPLData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.currencyname + "\n" + it.deliverygoodsname
            rightData.add(it.wrstandardname + "\n" + it.brandname)
            rightData.add(it.oriqty + it.enumdicname + "\n" + it.curqty + it.enumdicname)
            rightData.add(it.todaybuyqty + it.enumdicname + "\n" + it.todaysellqty + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.oriamount, 2) + "\n" + NumberUtils.roundNum(it.curamount, 2))
            rightData.add(NumberUtils.roundNum(it.oriaverageprice, 2) + "\n" + NumberUtils.roundNum(it.curaverageprice, 2))
            rightData.add(NumberUtils.roundNum(it.todaybuyamount, 2) + "\n" + NumberUtils.roundNum(it.todaysellamount, 2))
            rightData.add(NumberUtils.roundNum(it.todaybuyaverageprice, 2) + "\n" + NumberUtils.roundNum(it.todaysellaverageprice, 2))
            rightData.add(NumberUtils.roundNum(it.actualpl, 2) + "\n" + NumberUtils.roundNum(it.floatpl, 2))
            rightData.add(NumberUtils.roundNum(it.curspotprice, 2) + "\n" + NumberUtils.roundNum(it.curmarketvalue, 2))

            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Finance rows by brand and day put currency and delivery goods on the left, followed by nine
     * cells. Every amount is rounded through roundNum with 2, without doubleDistortion and without
     * a currency suffix.
     */
    fun resetfincial_brand_daydetail(dataList: List<FinanceReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.currencyname + "\n" + it.deliverygoodsname
            rightData.add(it.wrstandardname + "\n" + it.brandname)
            // Each amount cell pairs two related figures: buy settle/refund here, then sell
            // settle/refund, buy/sell invoice, buy prepaid/unpaid, buy preinvoiced/uninvoiced, the
            // matching sell pairs and finally receive/pay sums.
            rightData.add(NumberUtils.roundNum(it.buytodaysettleamount, 2) + "\n" + NumberUtils.roundNum(it.buytodayrefundamount, 2))
            rightData.add(NumberUtils.roundNum(it.selltodaysettleamount, 2) + "\n" + NumberUtils.roundNum(it.selltodayrefundamount, 2))
            rightData.add(NumberUtils.roundNum(it.buytodayinvoiceamount, 2) + "\n" + NumberUtils.roundNum(it.selltodayinvoiceamount, 2))
            rightData.add(NumberUtils.roundNum(it.buyprepaidamount, 2) + "\n" + NumberUtils.roundNum(it.buyunpaidamount, 2))
            rightData.add(NumberUtils.roundNum(it.buypreinvoicedamount, 2) + "\n" + NumberUtils.roundNum(it.buyuninvoicedamount, 2))
            rightData.add(NumberUtils.roundNum(it.sellprepaidamount, 2) + "\n" + NumberUtils.roundNum(it.sellunpaidamount, 2))
            rightData.add(NumberUtils.roundNum(it.sellpreinvoicedamount, 2) + "\n" + NumberUtils.roundNum(it.selluninvoicedamount, 2))
            rightData.add(NumberUtils.roundNum(it.todayreceivesum, 2) + "\n" + NumberUtils.roundNum(it.todaypaysum, 2))
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Brand finance rows by week/month have ten cells. The standard moves into the first cell with
     * the goods name, and the brand gets a cell of its own.
     */
    fun resetfincial_brand_weekmonthdetail(dataList: List<FinanceReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            // reckondate is concatenated without a fallback, so where it is nullable and null the
            // label starts with "null".
            d.leftContent = it.reckondate + "\n" + it.currencyname
            rightData.add(it.deliverygoodsname + "\n" + it.wrstandardname)
            // A null brand name shows "--".
            rightData.add(it.brandname ?: "--")
            rightData.add(NumberUtils.roundNum(it.buytodaysettleamount, 2) + "\n" + NumberUtils.roundNum(it.buytodayrefundamount, 2))
            rightData.add(NumberUtils.roundNum(it.selltodaysettleamount, 2) + "\n" + NumberUtils.roundNum(it.selltodayrefundamount, 2))
            rightData.add(NumberUtils.roundNum(it.buytodayinvoiceamount, 2) + "\n" + NumberUtils.roundNum(it.selltodayinvoiceamount, 2))
            rightData.add(NumberUtils.roundNum(it.buyprepaidamount, 2) + "\n" + NumberUtils.roundNum(it.buyunpaidamount, 2))
            rightData.add(NumberUtils.roundNum(it.buypreinvoicedamount, 2) + "\n" + NumberUtils.roundNum(it.buyuninvoicedamount, 2))
            rightData.add(NumberUtils.roundNum(it.sellprepaidamount, 2) + "\n" + NumberUtils.roundNum(it.sellunpaidamount, 2))
            rightData.add(NumberUtils.roundNum(it.sellpreinvoicedamount, 2) + "\n" + NumberUtils.roundNum(it.selluninvoicedamount, 2))
            rightData.add(NumberUtils.roundNum(it.todayreceivesum, 2) + "\n" + NumberUtils.roundNum(it.todaypaysum, 2))
            d.rightData = rightData
            list.add(d)
        }

        return list
    }

    /**
     * Standard finance rows by day use the currency alone as the left label, or "--" when it is
     * null, followed by nine cells.
     */
    fun resetfincial_wrstandard_daydetail(dataList: List<FinanceReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            // With no brand in this layout, goods and standard share the first cell and the eight
            // amount cells follow in the brand layout's order.
            d.leftContent = it.currencyname ?: "--"
            rightData.add(it.deliverygoodsname + "\n" + it.wrstandardname)
            rightData.add(NumberUtils.roundNum(it.buytodaysettleamount, 2) + "\n" + NumberUtils.roundNum(it.buytodayrefundamount, 2))
            rightData.add(NumberUtils.roundNum(it.selltodaysettleamount, 2) + "\n" + NumberUtils.roundNum(it.selltodayrefundamount, 2))
            rightData.add(NumberUtils.roundNum(it.buytodayinvoiceamount, 2) + "\n" + NumberUtils.roundNum(it.selltodayinvoiceamount, 2))
            rightData.add(NumberUtils.roundNum(it.buyprepaidamount, 2) + "\n" + NumberUtils.roundNum(it.buyunpaidamount, 2))
            rightData.add(NumberUtils.roundNum(it.buypreinvoicedamount, 2) + "\n" + NumberUtils.roundNum(it.buyuninvoicedamount, 2))
            rightData.add(NumberUtils.roundNum(it.sellprepaidamount, 2) + "\n" + NumberUtils.roundNum(it.sellunpaidamount, 2))
            rightData.add(NumberUtils.roundNum(it.sellpreinvoicedamount, 2) + "\n" + NumberUtils.roundNum(it.selluninvoicedamount, 2))
            rightData.add(NumberUtils.roundNum(it.todayreceivesum, 2) + "\n" + NumberUtils.roundNum(it.todaypaysum, 2))
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * The week/month standard variant adds reckondate above the currency in the left label. Its
     * nine cells are identical to the day variant's.
     */
    fun resetfincial_wrstandard_weekmonthdetail(dataList: List<FinanceReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.reckondate + "\n" + it.currencyname
            rightData.add(it.deliverygoodsname + "\n" + it.wrstandardname)
            rightData.add(NumberUtils.roundNum(it.buytodaysettleamount, 2) + "\n" + NumberUtils.roundNum(it.buytodayrefundamount, 2))
            rightData.add(NumberUtils.roundNum(it.selltodaysettleamount, 2) + "\n" + NumberUtils.roundNum(it.selltodayrefundamount, 2))
            rightData.add(NumberUtils.roundNum(it.buytodayinvoiceamount, 2) + "\n" + NumberUtils.roundNum(it.selltodayinvoiceamount, 2))
            rightData.add(NumberUtils.roundNum(it.buyprepaidamount, 2) + "\n" + NumberUtils.roundNum(it.buyunpaidamount, 2))
            rightData.add(NumberUtils.roundNum(it.buypreinvoicedamount, 2) + "\n" + NumberUtils.roundNum(it.buyuninvoicedamount, 2))
            rightData.add(NumberUtils.roundNum(it.sellprepaidamount, 2) + "\n" + NumberUtils.roundNum(it.sellunpaidamount, 2))
            rightData.add(NumberUtils.roundNum(it.sellpreinvoicedamount, 2) + "\n" + NumberUtils.roundNum(it.selluninvoicedamount, 2))
            rightData.add(NumberUtils.roundNum(it.todayreceivesum, 2) + "\n" + NumberUtils.roundNum(it.todaypaysum, 2))
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * 套保明细-周月
     */
    fun resetAreaExpourseHedgeplanMonthDetail(dataList: List<AreaExpourseContractDetailData>): List<ReportCommonDetailData> {
        // Hedge-plan rows by week/month put the trade date on the left, followed by five cells.
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.tradedate
            // contracttype "1" picks the first contract label and any other value the second. The
            // plan status, as returned by ViewEnumUtils.getNewHedgeplanstatus, goes on the second
            // line.
            rightData.add(if (it.contracttype == "1") "采购\n${ViewEnumUtils.getNewHedgeplanstatus(it.hedgeplanstatus)}" else "销售\n${ViewEnumUtils.getNewHedgeplanstatus(it.hedgeplanstatus)}")
            rightData.add(it.deliverygoodsname + "\n" + it.middlegoodsname)
            rightData.add(it.wrstandardname + "\n" + NumberUtils.roundNum(it.qty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.diffqty, 2) + it.enumdicname + "\n" + NumberUtils.roundNum(it.changqty, 2) + it.enumdicname)
            // biztype "1" selects the first business label and any other value the second. The
            // trade date is repeated on the line below.
            rightData.add((if (it.biztype == "1") "套保\n" else "套利\n") + it.tradedate)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * 套保明细-日
     */
    fun resetAreaExpourseHedgeplanDayDetail(dataList: List<AreaExpourseContractDetailData>): List<ReportCommonDetailData> {
        // The day hedge-plan layout moves the contract label and hedgeplanno into the left label
        // and leaves out the status. The four cells that remain match the week/month cells two to
        // five.
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            // Only contracttype "1" gives the first label; null or any other value falls through
            // to the second.
            d.leftContent = (if (it.contracttype == "1") "采购\n" else "销售\n") + it.hedgeplanno
            rightData.add(it.deliverygoodsname + "\n" + it.middlegoodsname)
            rightData.add(it.wrstandardname + "\n" + NumberUtils.roundNum(it.qty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.diffqty, 2) + it.enumdicname + "\n" + NumberUtils.roundNum(it.changqty, 2) + it.enumdicname)
            rightData.add((if (it.biztype == "1") "套保\n" else "套利\n") + it.tradedate)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * 敞口明细-周月
     */
    fun resetAreaExpourseContractMonthDetail(dataList: List<AreaExpourseContractDetailData>): List<ReportCommonDetailData> {
        // Contract exposure rows by week/month put the trade date on the left, followed by six
        // cells, each quantity rounded through roundNum with 2 and followed by enumdicname.
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.tradedate
            // The contract number shares a cell with the contract-type label, where "1" picks the
            // first label.
            rightData.add(it.contractno + "\n" + if (it.contracttype == "1") "采购" else "销售")
            rightData.add(it.buyusername + "\n" + it.sellusername)
            rightData.add(it.deliverygoodsname + "\n" + it.wrstandardname)
            // The business label from biztype "1" or otherwise sits above today's priced quantity.
            rightData.add((if (it.biztype == "1") "套保\n" else "套利\n") + NumberUtils.roundNum(it.todaypricedqty, 2) + it.enumdicname)
            rightData.add(it.middlegoodsname + "\n" + NumberUtils.roundNum(it.diffhedgeqty, 2) + it.enumdicname)
            rightData.add(NumberUtils.roundNum(it.diffneedhedgeqty, 2) + it.enumdicname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * 敞口明细-天
     */
    fun resetAreaExpourseContractDayDetail(dataList: List<AreaExpourseContractDetailData>): List<ReportCommonDetailData> {
        // The day variant moves the contract number and type into the left label, leaving five
        // cells.
        val list = arrayListOf<ReportCommonDetailData>()
        dataList.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            d.leftContent = it.contractno + "\n" + if (it.contracttype == "1") "采购" else "销售"
            rightData.add(it.buyusername + "\n" + it.sellusername)
            rightData.add(it.deliverygoodsname + "\n" + it.wrstandardname)
            rightData.add((if (it.biztype == "1") "套保\n" else "套利\n") + NumberUtils.roundNum(it.todaypricedqty, 2) + it.enumdicname)
            // Unlike the week/month variant, the last two cells use mgunitname as their unit,
            // while the priced quantity keeps enumdicname.
            rightData.add(it.middlegoodsname + "\n" + NumberUtils.roundNum(it.diffhedgeqty, 2) + it.mgunitname)
            rightData.add(NumberUtils.roundNum(it.diffneedhedgeqty, 2) + it.mgunitname)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Builds profit summary rows with three cells that pair spot, future and summed figures as
     * received, without rounding.
     */
    private fun getReportDaySummaryRightData(respData: List<AreaSumPLData>, type: String): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        respData.forEach {
            val d = ReportCommonDetailData()
            val rightData = arrayListOf<String>()
            // Type "4" adds middlegoodsid under the currency in the left label. Any other type
            // uses the currency alone, or an empty string when it is null.
            if (type == "4") {
                d.leftContent = it.currencyname + "\n" + it.middlegoodsid
            } else {
                d.leftContent = it.currencyname ?: ""
            }
            rightData.add(it.spotactualpl + "\n" + it.spotfloatpl)
            rightData.add(it.futureactualpl + "\n" + it.futurefloatpl)
            rightData.add(it.sumactualpl + "\n" + it.sumpl)
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Builds finance summary rows with the currency on the left and every amount followed by
     * currencyname. Amounts are rounded through roundNum with 2, most after doubleDistortion.
     */
    private fun getReportDayFanacelRightData(
        respData: List<FinanceReportData>,
        type: String
    ): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        respData.forEach {
            val d = ReportCommonDetailData()
            d.leftContent = it.currencyname ?: ""
            val rightData = arrayListOf<String>()
            // Type "4" inserts a first cell with the delivery goods and standard ids, giving nine
            // cells instead of eight.
            if (type == "4") {
                rightData.add(it.deliverygoodsid + "\n" + it.wrstandardid)
            }
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.buytodaysettleamount), 2) + it.currencyname + "\n" +
                        NumberUtils.roundNum(NumberUtils.doubleDistortion(it.buytodayrefundamount), 2) + it.currencyname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.selltodaysettleamount), 2) + it.currencyname + "\n" +
                        NumberUtils.roundNum(it.selltodayrefundamount, 2) + it.currencyname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.buytodayinvoiceamount), 2) + it.currencyname + "\n" +
                        NumberUtils.roundNum(it.selltodayinvoiceamount, 2) + it.currencyname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.buyprepaidamount), 2) + it.currencyname + "\n" +
                        NumberUtils.roundNum(NumberUtils.doubleDistortion(it.buyunpaidamount), 2) + it.currencyname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.buypreinvoicedamount), 2) + it.currencyname + "\n" +
                        NumberUtils.roundNum(NumberUtils.doubleDistortion(it.buyuninvoicedamount), 2) + it.currencyname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.sellprepaidamount), 2) + it.currencyname + "\n" +
                        NumberUtils.roundNum(NumberUtils.doubleDistortion(it.sellunpaidamount), 2) + it.currencyname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.sellpreinvoicedamount), 2) + it.currencyname + "\n" +
                        NumberUtils.roundNum(NumberUtils.doubleDistortion(it.selluninvoicedamount), 2) + it.currencyname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.todayreceivesum), 2) + it.currencyname + "\n" +
                        NumberUtils.roundNum(NumberUtils.doubleDistortion(it.todaypaysum), 2) + it.currencyname
            )
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Builds exposure summary rows keyed by middle-goods name, or an empty string when it is null,
     * with nine cells. Most quantities pass through doubleDistortion, then roundNum with 2, and
     * are followed by enumdicname.
     */
    private fun getReportDayExposureRightData(respData: List<ExposureReportData>): List<ReportCommonDetailData> {
        val list = arrayListOf<ReportCommonDetailData>()
        respData.forEach {
            val d = ReportCommonDetailData()
            d.leftContent = it.middlegoodsname ?: ""
            val rightData = arrayListOf<String>()
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.hedgeqty), 2) + it.enumdicname + "\n" +
                        NumberUtils.roundNum(NumberUtils.doubleDistortion(it.arbitrageqty), 2) + it.enumdicname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.totalspotqty), 2) + it.enumdicname + "\n" +
                        NumberUtils.roundNum(it.diffhedgeqty, 2) + it.enumdicname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.diffmgqtya), 2) + it.enumdicname + "\n" +
                        NumberUtils.roundNum(it.diffmgqtyb, 2) + it.enumdicname
            )
            // Both ratios are formatted with toPercentage when present; a null ratio appends the
            // text "null" through ?. and string concatenation.
            rightData.add(
                it.mgneedhedgeratio?.toPercentage() + "\n" + it.needarbitrageratio?.toPercentage()
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.needhedgeqty), 2) + it.enumdicname + "\n" +
                        NumberUtils.roundNum(NumberUtils.doubleDistortion(it.needarbitrageqty), 2) + it.enumdicname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.totalneedhedgeqty), 2) + it.enumdicname + "\n" +
                        NumberUtils.roundNum(NumberUtils.doubleDistortion(it.diffhedgeqty), 2) + it.enumdicname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.totalfutureqty), 2) + it.enumdicname + "\n" +
                        NumberUtils.roundNum(NumberUtils.doubleDistortion(it.difffutuqty), 2) + it.enumdicname
            )
            // needhedgeexposoure is joined as received, while diffexposure below it is converted
            // and rounded.
            rightData.add(
                it.needhedgeexposoure + "\n" + NumberUtils.roundNum(NumberUtils.doubleDistortion(it.diffexposure), 2) + it.enumdicname
            )
            rightData.add(
                NumberUtils.roundNum(NumberUtils.doubleDistortion(it.totalexposure), 2) + "\n" + NumberUtils.roundNum(NumberUtils.doubleDistortion(it.diffqty), 2) + it.enumdicname
            )
            d.rightData = rightData
            list.add(d)
        }
        return list
    }

    /**
     * Returns a day count as text based only on the last characters of tradedate, without any
     * check of the year.
     */
    fun getMonthDays(tradedate: String): String {
        return when {
            // The 31-day suffixes are tested first, so an input ending in "12" returns "31" before
            // the single-character "2" test can match it. An input ending in "04" falls through to
            // "30".
            tradedate.endsWith("01")
                    || tradedate.endsWith("03")
                    || tradedate.endsWith("05")
                    || tradedate.endsWith("07")
                    || tradedate.endsWith("08")
                    || tradedate.endsWith("10")
                    || tradedate.endsWith("12") -> "31"

            // Any other input ending in 2, such as one ending in "02" or "22", gives "28" whatever
            // the year.
            tradedate.endsWith("2") -> "28"
            else -> "30"
        }
    }
}
