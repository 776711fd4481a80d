/*
 * Adapts an HTTP ResponseCallback for AccMgrTaaccountData lists to a typed lambda, mapping a
 * response to success and an exception to failure.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.AccMgrTaaccountData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAccMgrTaaccountCallback(private val responseBack: (isSuccess: Boolean, data: List<AccMgrTaaccountData>?, err: Error?) -> Unit) :
    ResponseCallback<BaseResult<List<AccMgrTaaccountData>>?>() {
    override fun onResponse(response: BaseResult<List<AccMgrTaaccountData>>?, id: Int) {
        // A null response or data still counts as success, with a null list.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
        // Only the exception message is kept, and it is null for a null exception.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
