/*
 * Adapts an HTTP ResponseCallback to a typed lambda for AccMgrLoginUserData lists, reporting
 * success with the data or failure with an Error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAccMgrLoginUserCallback(private val responseBack: (isSuccess: Boolean, data: List<AccMgrLoginUserData>?, err: Error?) -> Unit) :
    ResponseCallback<BaseResult<List<AccMgrLoginUserData>>?>() {
    override fun onResponse(response: BaseResult<List<AccMgrLoginUserData>>?, id: Int) {
        // Any delivered response counts as success, and the list is null if response or data is
        // null.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call?, e: Exception?, id: Int) {
        // The Error carries only the exception message, which is null for a null exception.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
