/*
 * Bridges the WR average trade price query to one (success, rows, error) lambda, handing rows over
 * as decoded.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.WrAverageTradePriceData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryWrAverageTradePriceCallback(val resbac: (Boolean, List<WrAverageTradePriceData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<WrAverageTradePriceData>>>() {
    override fun onResponse(response: BaseResult<MutableList<WrAverageTradePriceData>>?, id: Int) {
        // The success flag is fixed at true, and a null response or null data both reach the
        // lambda as null.
        resbac(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
