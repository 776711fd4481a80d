/*
 * Bridges the warehouse info HTTP query to one (success, rows, error) lambda.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryWarehouseInfoCallback(val resbac: (Boolean, List<WarehouseInfoData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<WarehouseInfoData>>>() {
    override fun onResponse(response: BaseResult<MutableList<WarehouseInfoData>>?, id: Int) {
        // The flag is always true here, so an empty or null list still counts as success and
        // callers must check the rows.
        resbac(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
