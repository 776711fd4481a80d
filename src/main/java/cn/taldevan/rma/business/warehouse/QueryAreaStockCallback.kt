/*
 * Adapts the area stock HTTP query callback to one (success, rows, error) lambda that receives the
 * data list as decoded.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.AreaStockData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAreaStockCallback(val resbac: (Boolean, List<AreaStockData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<AreaStockData>>>() {
    override fun onResponse(response: BaseResult<MutableList<AreaStockData>>?, id: Int) {
        // Success is reported for any response, so the caller must check the list itself for null.
        resbac(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
