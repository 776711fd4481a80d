/*
 * Funnels an HTTP result for WrTradeBargainApplyData lists into one lambda: a response gives
 * (true, its data, null) and an error gives (false, null, an Error).
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.WrTradeBargainApplyData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryWrTradeBargainApplyCallback(val resbac: (Boolean, List<WrTradeBargainApplyData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<WrTradeBargainApplyData>>>() {
    override fun onResponse(response: BaseResult<MutableList<WrTradeBargainApplyData>>?, id: Int) {
        resbac(true, response?.data, null)
    }
    override fun onError(call: Call, e: Exception?, id: Int) {
        // When e is null the Error is built with a null message, so callers should not rely on it
        // being present.
        resbac(false, null, Error(e?.message))
    }
}
