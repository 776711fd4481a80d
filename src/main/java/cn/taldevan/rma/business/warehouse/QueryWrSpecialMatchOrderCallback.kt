/*
 * Turns an HTTP result into one lambda call: onResponse reports success with the response's data
 * list, and onError reports failure with an Error wrapping the exception message.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.WrSpecialMatchOrderData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryWrSpecialMatchOrderCallback(val resbac: (Boolean, List<WrSpecialMatchOrderData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<WrSpecialMatchOrderData>>>() {
    override fun onResponse(response: BaseResult<MutableList<WrSpecialMatchOrderData>>?, id: Int) {
        // A null response still reports true, only with a null list.
        resbac(true, response?.data, null)
    }
    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
