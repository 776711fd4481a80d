/*
 * Passes broker apply records from a network reply to a single lambda, giving true and the list,
 * or false and an Error on failure.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.BrokerApplyData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询经纪申请记录回调。
 */
class QueryBrokerApplyCallback(private val responseBack:
        ((success: Boolean, data: List<BrokerApplyData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<BrokerApplyData>>>() {
    override fun onResponse(response: BaseResult<List<BrokerApplyData>>?, id: Int) {
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        // The Error carries only the exception's message, and a null exception leaves that message
        // null.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
