/*
 * Wraps nine requests to the common search service for risk exposure data, each turning a
 * parameter map into a typed list delivered through a three-argument callback. Every method reads
 * the base address from SharedPreferences under "goCommonSearchUrl" when it is called, appends its
 * own endpoint path, and hands the request to a fresh MyOkHttpUtils instance with the same "1"
 * argument. The class holds no state, so calls may be made in any order and each reports only
 * through its own callback.
 */
package cn.taldevan.rma.business.exposure

import cn.taldevan.rma.global.data.ExposureGoodsData
import cn.taldevan.rma.global.data.ExposureHistoryData
import cn.taldevan.rma.global.data.ExposureRealTimeDetailsData
import cn.taldevan.rma.global.data.NumberSpotData
import cn.taldevan.rma.global.data.NumberSpotDetailsData
import cn.taldevan.rma.global.data.RealExposureData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call

/**
 * Description:实时风险监控
 */
class ExposureManager {
    //查询敞口基础品种列表
    fun queryExposureGoods(params: Map<String, String>, responseBack: (Boolean, List<ExposureGoodsData>?, Error?) -> Unit) {
        // The URL is rebuilt on every call, so a changed "goCommonSearchUrl" value takes effect on
        // the next request without recreating this manager. The ResponseCallback's type argument
        // fixes the result type handed to onResponse.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryExposureGoods", params, "1", object : ResponseCallback<BaseResult<List<ExposureGoodsData>>>() {
            // Success is reported as true even when the response or its data is null, so callers
            // must treat a null list as a possible success value, not as a failure.
            override fun onResponse(response: BaseResult<List<ExposureGoodsData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            // Failures carry only the exception message wrapped in a Kotlin Error. The call and id
            // are dropped, and a null exception yields an Error whose message is null.
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询实时敞口列表
    fun queryRealtimeExposure(params: Map<String, String>, responseBack: (Boolean, List<RealExposureData>?, Error?) -> Unit) {
        // Follows the same pattern as the goods query; only the endpoint path and the
        // RealExposureData element type differ.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryRealtimeExposure", params, "1", object : ResponseCallback<BaseResult<List<RealExposureData>>>() {
            override fun onResponse(response: BaseResult<List<RealExposureData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询敞口现货列表
    fun queryExposureSpot(params: Map<String, String>, responseBack: (Boolean, List<NumberSpotData>?, Error?) -> Unit) {
        // This path sits under /Ermcp3 while several neighbouring queries use /Ermcp. Both share
        // one base address, but a change to one prefix does not carry over to the other.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryExposureSpot", params, "1", object : ResponseCallback<BaseResult<List<NumberSpotData>>>() {
            override fun onResponse(response: BaseResult<List<NumberSpotData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询敞口套期持仓列表
    fun queryExposureHedgePosition(params: Map<String, String>, responseBack: (Boolean, List<NumberSpotData>?, Error?) -> Unit) {
        // Returns the same NumberSpotData element type as the spot query, so either result can go
        // through the same handling code.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryExposureHedgePosition", params, "1", object : ResponseCallback<BaseResult<List<NumberSpotData>>>() {
            override fun onResponse(response: BaseResult<List<NumberSpotData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询历史敞口
    fun queryHisExposure(params: Map<String, String>, responseBack: (Boolean, List<ExposureHistoryData>?, Error?) -> Unit) {
        // Whatever range of history comes back depends entirely on the entries the caller puts in
        // params; none are added here.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryHisExposure", params, "1", object : ResponseCallback<BaseResult<List<ExposureHistoryData>>>() {
            override fun onResponse(response: BaseResult<List<ExposureHistoryData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询实时敞口明细列表
    fun queryExposureDetail(params: Map<String, String>, responseBack: (Boolean, List<ExposureRealTimeDetailsData>?, Error?) -> Unit) {
        // Sits under /Ermcp3 and delivers the same element type as the real-time position detail
        // query below.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryExposureDetail", params, "1", object : ResponseCallback<BaseResult<List<ExposureRealTimeDetailsData>>>() {
            override fun onResponse(response: BaseResult<List<ExposureRealTimeDetailsData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询实时持仓明细列表
    fun queryRealtimeExposurePosition(params: Map<String, String>, responseBack: (Boolean, List<ExposureRealTimeDetailsData>?, Error?) -> Unit) {
        // Differs from the exposure detail query only in path and its /Ermcp prefix.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryRealtimeExposurePosition", params, "1", object : ResponseCallback<BaseResult<List<ExposureRealTimeDetailsData>>>() {
            override fun onResponse(response: BaseResult<List<ExposureRealTimeDetailsData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询敞口现货明细列表
    fun queryExposureSpotDetail(params: Map<String, String>, responseBack: (Boolean, List<NumberSpotDetailsData>?, Error?) -> Unit) {
        // Detail counterpart of the spot query, yielding NumberSpotDetailsData rather than
        // NumberSpotData.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryExposureSpotDetail", params, "1", object : ResponseCallback<BaseResult<List<NumberSpotDetailsData>>>() {
            override fun onResponse(response: BaseResult<List<NumberSpotDetailsData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询敞口套期持仓明细列表
    fun queryExposureHedgePositionDetail(params: Map<String, String>, responseBack: (Boolean, List<NumberSpotDetailsData>?, Error?) -> Unit) {
        // Detail counterpart of the hedge position query; it shares NumberSpotDetailsData with the
        // spot detail query.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryExposureHedgePositionDetail", params, "1", object : ResponseCallback<BaseResult<List<NumberSpotDetailsData>>>() {
            override fun onResponse(response: BaseResult<List<NumberSpotDetailsData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                // As in every method here, the error path passes null for the list. Callers can
                // check the Boolean or the Error but get no partial data on failure.
                responseBack(false, null, Error(e?.message))
            }
        })
    }

}
