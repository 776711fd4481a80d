/*
 * Turns the outcome of a market trade config list query into one lambda call: true with the list
 * on response, or false with an Error on failure.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.MarketTradeConfigData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询市场交易配置列表结果的回调
 */
class QueryWrMarketTradeConfigCallback(private val responseBack:
                                (success: Boolean, data: List<MarketTradeConfigData>?, Error?) -> Unit)
    : ResponseCallback<BaseResult<List<MarketTradeConfigData>>>() {
    override fun onResponse(response: BaseResult<List<MarketTradeConfigData>>?, id: Int) {
        // A null response gives a null list, still with success set to true.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        responseBack.invoke(false, null, Error(e?.message))
    }
}
