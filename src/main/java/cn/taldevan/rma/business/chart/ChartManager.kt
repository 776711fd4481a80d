/*
 * Fetches chart quote data and delivery relations from a search service. Each method appends an
 * endpoint path to the base address stored in SPUtils under "goCommonSearchUrl" and sends the
 * caller's params through a new MyOkHttpUtils query. Results return through the caller's
 * responseBack lambda: on success, the data field unwrapped from BaseResult with a null error; on
 * failure, false, null data and an Error holding the exception message. The class keeps no state,
 * and the base address is read on every call.
 */
package cn.taldevan.rma.business.chart

import cn.taldevan.rma.global.data.DeliveryRelationData
import cn.taldevan.rma.global.data.chart.ChartTSData
import cn.taldevan.rma.global.data.chart.HistoryDatas
import cn.taldevan.rma.global.data.chart.HistoryTikData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils

class ChartManager {
    fun queryDeliveryRelation(
        params: Map<String, String>,
        responseBack: (suc: Boolean, datas: MutableList<DeliveryRelationData>?, error: Error?) -> Unit
    ) {
        // The response is parsed into the ResponseCallback type parameter, so the generic type
        // must match the JSON shape this endpoint returns.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Delivery/QueryDeliveryRelation", params, "1", object : ResponseCallback<BaseResult<MutableList<DeliveryRelationData>>>() {
            override fun onResponse(response: BaseResult<MutableList<DeliveryRelationData>>?, id: Int) {
                // Success is reported even when response or its data is null, so callers must
                // null-check datas and not rely on suc alone.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call, e: Exception?, id: Int) {
                // If e is null, the Error carries a null message.
                responseBack(false, null, Error(e?.message))
            }

        })
    }

    fun queryTsData(params: Map<String,String>, responseBack: (suc:Boolean, datas: ChartTSData?, error:Error?) -> Unit) {
        // Unlike the other three endpoints, this one yields a single ChartTSData object rather
        // than a list.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Quote/QueryTSData", params, "1", object : ResponseCallback<BaseResult<ChartTSData>>() {
            override fun onResponse(response: BaseResult<ChartTSData>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    // 查询历史分笔数据
    fun queryHistoryTikDatas(params: Map<String, String>, responseBack: (suc: Boolean, datas: MutableList<HistoryTikData>?, error: Error?) -> Unit) {
        // Follows the same success and error contract as queryDeliveryRelation.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Quote/QueryHistoryTikDatas", params, "1", object : ResponseCallback<BaseResult<MutableList<HistoryTikData>>>() {
            override fun onResponse(response: BaseResult<MutableList<HistoryTikData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

        })
    }

    // K线
    fun queryHistoryDatas(params: Map<String, String>, responseBack: (suc: Boolean, datas: MutableList<HistoryDatas>?, error: Error?) -> Unit) {
        // Same contract again; only the endpoint path and element type differ.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Quote/QueryHistoryDatas", params, "1", object : ResponseCallback<BaseResult<MutableList<HistoryDatas>>>() {
            override fun onResponse(response: BaseResult<MutableList<HistoryDatas>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

        })
    }
}
