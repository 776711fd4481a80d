/*
 * Forwards TMP trade config list results to a lambda that takes a success flag, the list and an
 * Error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.TradeConfigTMPData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 交易配置（TMP）列表回调。
 */
class QueryTradeConfigTmpCallback(private val responseBack:
                         ((success: Boolean, data: List<TradeConfigTMPData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<TradeConfigTMPData>>>() {
    override fun onResponse(response: BaseResult<List<TradeConfigTMPData>>?, id: Int) {
        // The request id is not used, and success is reported even when the data is null.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        responseBack.invoke(false, null, Error(e?.message))
    }
}
