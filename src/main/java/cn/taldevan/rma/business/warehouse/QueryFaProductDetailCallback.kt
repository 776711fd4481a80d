/*
 * Forwards the FaProduct detail HTTP query's outcome to one (success, rows, error) lambda.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.FaProductDetailData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryFaProductDetailCallback(val resbac: (Boolean, List<FaProductDetailData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<FaProductDetailData>>>() {
    override fun onResponse(response: BaseResult<MutableList<FaProductDetailData>>?, id: Int) {
        // The flag is true for every response, and response?.data turns a missing body into a null
        // list rather than an exception.
        resbac(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
