/*
 * Relays a login id query to a lambda as a success flag, an Error and the returned string.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询 LoginId 回调。
 */
class QueryLoginIdCallback(private val callback: ((success: Boolean, Error?, String?) -> Unit))
    : ResponseCallback<BaseResult<String>>() {
    override fun onError(call: Call, e: Exception?, id: Int) {
        // In this lambda the Error comes before the string, the reverse of the list callbacks'
        // order.
        callback.invoke(false, Error(e?.message), null)
    }

    override fun onResponse(response: BaseResult<String>?, id: Int) {
        callback.invoke(true, null, response?.data)
    }
}
