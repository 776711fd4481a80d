/*
 * Adapts the area stock report detail query to a (success, rows, error) lambda, and its rows reuse
 * AreaStockApplyData.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.AreaStockApplyData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAreaStockReportDetailCallback(val resbac: (Boolean, List<AreaStockApplyData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<AreaStockApplyData>>>() {
    override fun onResponse(response: BaseResult<MutableList<AreaStockApplyData>>?, id: Int) {
        resbac(true, response?.data, null)
    }

    /**
     * On error the list is null and the Error carries e's message, which may itself be null.
     */
    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
