/*
 * Maps the area stock report query's response or error onto one (success, rows, error) lambda.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.AreaStockReportData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAreaStockReportCallback(val resbac: (Boolean, List<AreaStockReportData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<AreaStockReportData>>>() {
    override fun onResponse(response: BaseResult<MutableList<AreaStockReportData>>?, id: Int) {
        // The request id is ignored, and the flag is true even when data is null.
        resbac(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
