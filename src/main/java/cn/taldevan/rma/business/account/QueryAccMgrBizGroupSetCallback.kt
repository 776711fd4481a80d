/*
 * Wraps an HTTP ResponseCallback around a typed lambda for AccMgrBizGroupSetData lists: any
 * delivered response counts as success, and errors carry the exception's message.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.AccMgrBizGroupSetData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAccMgrBizGroupSetCallback(private val responseBack: (isSuccess: Boolean, data: List<AccMgrBizGroupSetData>?, err: Error?) -> Unit) :
    ResponseCallback<BaseResult<List<AccMgrBizGroupSetData>>?>() {
    override fun onResponse(response: BaseResult<List<AccMgrBizGroupSetData>>?, id: Int) {
        // Success is true even when the response or its data is null, so the list may be null.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
        // A null exception yields an Error whose message is null.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
