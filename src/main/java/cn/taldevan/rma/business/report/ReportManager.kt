/*
 * Fetches report lists from a remote query service, one method per endpoint, and hands each result
 * back through a callback. Every method builds its URL the same way: the base address stored in
 * SPUtils under "goCommonSearchUrl", plus an endpoint path. It passes the caller's params and the
 * fixed argument "1" to MyOkHttpUtils.query, then turns the response callback into an (isSuccess,
 * list, error) triple. The class holds no fields, so calls share no state and may be made in any
 * order. Callers get either the data field of the parsed BaseResult with no error, or a null list
 * with an Error.
 */
package cn.taldevan.rma.business.report

import cn.taldevan.rma.global.data.AreaExpourseContractDetailData
import cn.taldevan.rma.global.data.AreaExpourseParamChLogDetailData
import cn.taldevan.rma.global.data.ReportAreaSpotPLData
import cn.taldevan.rma.global.data.AreaSumPLData
import cn.taldevan.rma.global.data.ExposureReportData
import cn.taldevan.rma.global.data.ExpourseFutuDetailData
import cn.taldevan.rma.global.data.FinanceReportData
import cn.taldevan.rma.global.data.FinancialReportData
import cn.taldevan.rma.global.data.FutureDataReportData
import cn.taldevan.rma.global.data.SCMiddleGoodsReportData
import cn.taldevan.rma.global.data.SpotReportData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call

/**
 * The class holds no fields, so one instance can be shared or recreated freely; each method builds
 * its own MyOkHttpUtils for every call.
 */
class ReportManager {

    // 加工品报表
    fun qrySCMiddleGoodsReport(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<SCMiddleGoodsReportData>?, error: Error?) -> Unit)) {
        // The base URL is read from SPUtils on every call rather than cached, so a base address
        // saved later is used by the next query. The type argument of ResponseCallback sets how
        // the body is parsed: here a BaseResult wrapping a list of SCMiddleGoodsReportData. Only
        // its data field reaches the caller.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QrySCMiddleGoodsReport", params, "1", object : ResponseCallback<BaseResult<List<SCMiddleGoodsReportData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                // On failure the list is always null and the Error carries the exception's
                // message. If the exception itself is null, the Error is built with a null
                // message, so callers cannot count on error?.message being present.
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<SCMiddleGoodsReportData>>?, id: Int) {
                // isSuccess is true whenever this callback fires, even if response or its data is
                // null. A success can therefore still deliver list == null, and callers must
                // null-check list even when isSuccess is true.
                responseBack(true, response?.data, null)
            }
        })
    }

    // 风险板块
    // 费用损益
    fun qryReportDayFinanceFp(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<FinancialReportData>?, error: Error?) -> Unit)) {
        // Same request shape as the method above; only the path QryReportDayFinanceFp and the
        // element type differ. The fee P&L, business P&L and the two monitoring reports all parse
        // into FinancialReportData, so callers get the same element type from all four.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryReportDayFinanceFp", params, "1", object : ResponseCallback<BaseResult<List<FinancialReportData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<FinancialReportData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    // 业务损益
    fun qryReportDayFinanceKx(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<FinancialReportData>?, error: Error?) -> Unit)) {
        // Differs from qryReportDayFinanceFp only in the path suffix, Kx instead of Fp. Params are
        // forwarded unchanged, so any keys the endpoint expects must already be in the map.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryReportDayFinanceKx", params, "1", object : ResponseCallback<BaseResult<List<FinancialReportData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<FinancialReportData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }
    // 监控板块
    // 监控日报表
    fun qryReportDayFinance(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<FinancialReportData>?, error: Error?) -> Unit)) {
        // The two monitoring reports use the /Ermcp/ path prefix, while every other method here
        // uses /Ermcp3/. The shared base URL affects both groups, but each prefix is fixed per
        // endpoint.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QryReportDayFinance", params, "1", object : ResponseCallback<BaseResult<List<FinancialReportData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<FinancialReportData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    // 监控月报表
    fun qryReportMonthFinance(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<FinancialReportData>?, error: Error?) -> Unit)) {
        // Monthly counterpart of qryReportDayFinance: same prefix and same FinancialReportData
        // result. Only the endpoint name changes from Day to Month.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QryReportMonthFinance", params, "1", object : ResponseCallback<BaseResult<List<FinancialReportData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<FinancialReportData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    // 决策板块
    // 决策日报表
    fun qryReportDayExposure(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<ExposureReportData>?, error: Error?) -> Unit)) {
        // The request goes to QryReportAreaExpourse. The result parses into ExposureReportData,
        // the same element type that qryReckonAreaExpourse returns.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryReportAreaExpourse", params, "1", object : ResponseCallback<BaseResult<List<ExposureReportData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<ExposureReportData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    /** 分地区敞口报表（风险决策）*/
    fun qryReckonAreaExpourse(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<ExposureReportData>?, error: Error?) -> Unit)) {
        // Calls QryAreaExpourseReport and returns ExposureReportData, so this method and
        // qryReportDayExposure differ only in endpoint. The caller picks which exposure report it
        // gets by picking the method.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryAreaExpourseReport", params, "1", object : ResponseCallback<BaseResult<List<ExposureReportData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<ExposureReportData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

            /** 分地区合约敞口明细表（风险决策）
                底下月份明细 */
    fun qryAreaExpourseContractDetail(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<AreaExpourseContractDetailData>?, error: Error?) -> Unit)) {
                // Returns AreaExpourseContractDetailData. qryAreaExpourseHedgeplanDetail parses
                // into this same type, so both detail lists arrive with the same fields.
                MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryAreaExpourseContractDetail", params, "1", object : ResponseCallback<BaseResult<List<AreaExpourseContractDetailData>>>() {
                    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                        responseBack(false, null, Error(e?.message))
                    }

                    override fun onResponse(response: BaseResult<List<AreaExpourseContractDetailData>>?, id: Int) {
                        responseBack(true, response?.data, null)
                    }
                })
            }

    /** 分地区套保计划敞口明细（风险决策） */
    fun qryAreaExpourseHedgeplanDetail(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<AreaExpourseContractDetailData>?, error: Error?) -> Unit)) {
        // Shares AreaExpourseContractDetailData with the contract detail query; only the path
        // QryAreaExpourseHedgeplanDetail separates the two requests.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryAreaExpourseHedgeplanDetail", params, "1", object : ResponseCallback<BaseResult<List<AreaExpourseContractDetailData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<AreaExpourseContractDetailData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }


    /**风险看板板块*/
    fun qryFinanceReport(
        params: Map<String, String>,
        responseBack: ((isSuccess: Boolean, list: List<FinanceReportData>?, error: Error?) -> Unit)
    ) {
        // This board query returns FinanceReportData, a different type from the
        // FinancialReportData used by the day and month finance reports. Mixing the two up would
        // fail at the callers' type checks.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryFinanceReport",
            params,
            "1",
            object : ResponseCallback<BaseResult<List<FinanceReportData>>>() {
                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    responseBack(false, null, Error(e?.message))
                }

                override fun onResponse(response: BaseResult<List<FinanceReportData>>?, id: Int) {
                    responseBack(true, response?.data, null)
                }
            })
    }
                /** 地区敞口参数变更记录明细（风险决策） */
    fun qryAreaExpourseParamChLogDetail(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<AreaExpourseParamChLogDetailData>?, error: Error?) -> Unit)) {
        // Rows are AreaExpourseParamChLogDetailData. As with every method here, the error path
        // never returns partial rows; the list is simply null.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryAreaExpourseParamChLogDetail", params, "1", object : ResponseCallback<BaseResult<List<AreaExpourseParamChLogDetailData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<AreaExpourseParamChLogDetailData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    /** 现货/offer分地区点价套利玩法报表（风险决策） */
    fun qryAreaSpotplReport(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<ReportAreaSpotPLData>?, error: Error?) -> Unit)) {
        // Parses into ReportAreaSpotPLData, the same element type as qryReportAreaSpotPL further
        // down. The two still hit different endpoints, QryAreaSpotplReport versus
        // QryReportAreaSpotPL.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryAreaSpotplReport", params, "1", object : ResponseCallback<BaseResult<List<ReportAreaSpotPLData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<ReportAreaSpotPLData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    // /Ermcp3/QryAreaSumPL
    /** 分地区分品种浮动损益查询（风险决策） */
    fun qryAreaSumPL(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<AreaSumPLData>?, error: Error?) -> Unit)) {
        // Each call builds a fresh ResponseCallback that closes over its own responseBack. Two
        // overlapping calls to this method therefore report through their own lambdas and cannot
        // swap results.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryAreaSumPL", params, "1", object : ResponseCallback<BaseResult<List<AreaSumPLData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<AreaSumPLData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    /** 现货日报*/
    fun qryReportDaySpot(
        params: Map<String, String>,
        responseBack: ((isSuccess: Boolean, list: List<SpotReportData>?, error: Error?) -> Unit)
    ) {
        // Four spot methods, day, month, day detail and month detail, all parse into
        // SpotReportData. A caller can render any of them with the same row type; they differ only
        // in the path.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryReportDaySpot",
            params,
            "1",
            object : ResponseCallback<BaseResult<List<SpotReportData>>>() {
                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    responseBack(false, null, Error(e?.message))
                }

                override fun onResponse(response: BaseResult<List<SpotReportData>>?, id: Int) {
                    responseBack(true, response?.data, null)
                }
            })
    }


    // 现货月报 QryReportMonthSpot
    fun qryReportMonthSpot(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<SpotReportData>?, error: Error?) -> Unit)) {
        // Month version of qryReportDaySpot: the same params map is forwarded as is, and the rows
        // are the same SpotReportData.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryReportMonthSpot", params, "1", object : ResponseCallback<BaseResult<List<SpotReportData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<SpotReportData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }
    // 现货套利套利点价确认日报 QryReportDaySpotDetail
    fun qryReportDaySpotDetail(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<SpotReportData>?, error: Error?) -> Unit)) {
        // Detail variant of the daily spot report. It hits QryReportDaySpotDetail but still
        // returns SpotReportData rows rather than a separate detail type.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryReportDaySpotDetail", params, "1", object : ResponseCallback<BaseResult<List<SpotReportData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<SpotReportData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }
    // 现货套利套利点价确认月报 QryReportMonthSpotDetail
    fun qryReportMonthSpotDetail(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<SpotReportData>?, error: Error?) -> Unit)) {
        // Monthly detail variant; it pairs with qryReportDaySpotDetail the way qryReportMonthSpot
        // pairs with qryReportDaySpot.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryReportMonthSpotDetail", params, "1", object : ResponseCallback<BaseResult<List<SpotReportData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<SpotReportData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

      // 现货套利报表  QryReportAreaSpotPL
    fun qryReportAreaSpotPL(params: Map<String, String>, responseBack: ((isSuccess: Boolean, list: List<ReportAreaSpotPLData>?, error: Error?) -> Unit)) {
        // Same ReportAreaSpotPLData element type as qryAreaSpotplReport, but a different endpoint
        // path. The caller must pick the method that matches the report it wants, since both
        // deliver rows of identical type.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryReportAreaSpotPL", params, "1", object : ResponseCallback<BaseResult<List<ReportAreaSpotPLData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<ReportAreaSpotPLData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    /** 地区点价套利玩法详细敞口 */
    fun qryAreaExpourseFutuDetail(
        params: Map<String, String>,
        responseBack: ((isSuccess: Boolean, list: List<ExpourseFutuDetailData>?, error: Error?) -> Unit)
    ) {
        // Rows come from QryAreaExpourseFutuDetail and parse into ExpourseFutuDetailData. Errors
        // and successes map to the callback exactly as in the other methods.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryAreaExpourseFutuDetail", params, "1", object : ResponseCallback<BaseResult<List<ExpourseFutuDetailData>>>() {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<ExpourseFutuDetailData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }

    /** 期货行情数据 */
    fun qryTaFutureDataReport(params: Map<String, String>,
                              responseBack: ((isSuccess: Boolean, list: List<FutureDataReportData>?, error: Error?) -> Unit)
    ) {
        // QryTaFutureDataReport rows parse into FutureDataReportData, and "1" is passed exactly as
        // in every other method here. Success again means only that onResponse fired, so list may
        // still be null.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QryTaFutureDataReport", params,
            "1", object : ResponseCallback<BaseResult<List<FutureDataReportData>>>() {
                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    responseBack(false, null, Error(e?.message))
                }

                override fun onResponse(response: BaseResult<List<FutureDataReportData>>?, id: Int) {
                    responseBack(true, response?.data, null)
                }
            }
        )
    }

}
