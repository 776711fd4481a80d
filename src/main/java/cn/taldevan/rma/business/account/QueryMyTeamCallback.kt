/*
 * Hands the team list from a network query to a lambda, giving true and the data on response, or
 * false, null and an Error on failure.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.MyTeamData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询团队信息
 */
class QueryMyTeamCallback (private val responseBack:
                        ((success: Boolean, data: List<MyTeamData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<MyTeamData>>>() {
    override fun onResponse(response: BaseResult<List<MyTeamData>>?, id: Int) {
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        // Only the exception's message is carried into the Error.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
