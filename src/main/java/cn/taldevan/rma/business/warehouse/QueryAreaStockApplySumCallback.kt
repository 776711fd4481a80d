/*
 * Bridges the area stock apply sum query to a (success, rows, error) lambda whose rows are
 * AreaStockApplySumData, handed over as decoded.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.AreaStockApplySumData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAreaStockApplySumCallback(val resbac: (Boolean, List<AreaStockApplySumData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<AreaStockApplySumData>>>() {
    override fun onResponse(response: BaseResult<MutableList<AreaStockApplySumData>>?, id: Int) {
        resbac(true, response?.data, null)
    }

    /**
     * Errors report false and no rows, and the Error message is the exception's message, or null
     * if there is none.
     */
    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
