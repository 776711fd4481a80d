/*
 * Turns an HTTP ResponseCallback for AccMgrRoleData lists into a typed lambda call carrying a
 * success flag, the list and an error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.AccMgrRoleData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAccMgrRoleCallback(private val responseBack: (isSuccess: Boolean, data: List<AccMgrRoleData>?, err: Error?) -> Unit) :
    ResponseCallback<BaseResult<List<AccMgrRoleData>>?>() {
    override fun onResponse(response: BaseResult<List<AccMgrRoleData>>?, id: Int) {
        // A null response or data still reports true, with a null list.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call?, e: Exception?, id: Int) {
        // Only the exception message survives in the Error.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
