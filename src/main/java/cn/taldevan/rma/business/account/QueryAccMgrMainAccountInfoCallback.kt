/*
 * Wraps an HTTP ResponseCallback for AccMgrMainAccountInfoData lists, turning each outcome into
 * one call of the typed lambda with a flag, the data and an error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.AccMgrMainAccountInfoData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAccMgrMainAccountInfoCallback(private val responseBack: (isSuccess: Boolean, data: List<AccMgrMainAccountInfoData>?, err: Error?) -> Unit) :
    ResponseCallback<BaseResult<List<AccMgrMainAccountInfoData>>?>() {
    override fun onResponse(response: BaseResult<List<AccMgrMainAccountInfoData>>?, id: Int) {
        // True is sent even for a null response, in which case the data is null.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
        // The exception is reduced to an Error holding its message, and the data is always null
        // here.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
