/*
 * Turns the outcome of a team order list query into one lambda call carrying a success flag, the
 * order list and an Error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.MyTeamOrderData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询团队订单列表结果的回调
 */
class QueryMyTeamOrderCallback (private val responseBack:
                           ((success: Boolean, data: List<MyTeamOrderData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<MyTeamOrderData>>>() {
    override fun onResponse(response: BaseResult<List<MyTeamOrderData>>?, id: Int) {
        // The Error is always null here, and the list may be null.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        responseBack.invoke(false, null, Error(e?.message))
    }
}
