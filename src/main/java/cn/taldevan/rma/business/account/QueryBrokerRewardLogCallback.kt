/*
 * Relays broker reward log query results to a lambda that takes a success flag, the log list and
 * an Error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.BrokerRewardLogData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 经纪奖励记录查询回调。
 */
class QueryBrokerRewardLogCallback(private val responseBack:
        ((success: Boolean, data: List<BrokerRewardLogData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<BrokerRewardLogData>>>() {
    override fun onResponse(response: BaseResult<List<BrokerRewardLogData>>?, id: Int) {
        // The list is null when the response or its data is null, but success is still true.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        responseBack.invoke(false, null, Error(e?.message))
    }
}
