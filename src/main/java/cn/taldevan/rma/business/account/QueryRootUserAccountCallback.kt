/*
 * Turns a root user account list query into a lambda call reporting a success flag, the account
 * list and an Error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.RootUserAccountData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 根用户账户回调。
 */
class QueryRootUserAccountCallback(private val responseBack:
                         ((success: Boolean, data: List<RootUserAccountData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<RootUserAccountData>>>() {
    override fun onResponse(response: BaseResult<List<RootUserAccountData>>?, id: Int) {
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        // On failure the list is always null, and the Error holds the exception's message, or null
        // if there is no exception.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
