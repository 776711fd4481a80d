/*
 * Bridges the HTTP ResponseCallback for AccMgrRoleMenuData lists to a typed lambda: a response
 * means success and an exception means failure.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.AccMgrRoleMenuData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAccMgrRoleMenuCallback(private val responseBack: (isSuccess: Boolean, data: List<AccMgrRoleMenuData>?, err: Error?) -> Unit) :
    ResponseCallback<BaseResult<List<AccMgrRoleMenuData>>?>() {
    override fun onResponse(response: BaseResult<List<AccMgrRoleMenuData>>?, id: Int) {
        // Success holds even when the response or its data is null, giving a null list.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call?, e: Exception?, id: Int) {
        // The Error keeps just the exception's message, which is null if the exception is null.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
