/*
 * Relays the friend list from a network query to a lambda, reporting success with the list or
 * failure with an Error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询好友信息列表结果的回调
 */
class QueryWrUserFriendCallback(private val responseBack:
                         ((success: Boolean, data: List<WrUserFriendData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<WrUserFriendData>>>() {
    override fun onResponse(response: BaseResult<List<WrUserFriendData>>?, id: Int) {
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        // Only the exception message is kept, and the Call and id are dropped.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
