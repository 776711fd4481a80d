/*
 * Relays score log list query results to a lambda as a success flag, the list and an Error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.ScoreLogData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 积分记录查询回调。
 */
class QueryScoreLogCallback(private val responseBack:
                         ((success: Boolean, data: List<ScoreLogData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<ScoreLogData>>>() {
    override fun onResponse(response: BaseResult<List<ScoreLogData>>?, id: Int) {
        // Passes the wrapper's data as it is, and a null wrapper gives null.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        responseBack.invoke(false, null, Error(e?.message))
    }
}
