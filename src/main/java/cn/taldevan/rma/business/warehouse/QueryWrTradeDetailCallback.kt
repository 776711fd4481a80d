/*
 * Reduces the HTTP outcome to one lambda call, passing a WrSpecialMatchOrderData list on a
 * response and an Error built from the exception message on failure.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.WrSpecialMatchOrderData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryWrTradeDetailCallback(val resbac: (Boolean, List<WrSpecialMatchOrderData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<WrSpecialMatchOrderData>>>() {
    override fun onResponse(response: BaseResult<MutableList<WrSpecialMatchOrderData>>?, id: Int) {
        // Success is signalled even if response is null, leaving the list null.
        resbac(true, response?.data, null)
    }
    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
