/*
 * Relays the WR goods info HTTP query to a (success, rows, error) lambda, with rows typed
 * WrGoodsInfoData.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.WrGoodsInfoData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryWrGoodsInfoCallback(val resbac: (Boolean, List<WrGoodsInfoData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<WrGoodsInfoData>>>() {
    override fun onResponse(response: BaseResult<MutableList<WrGoodsInfoData>>?, id: Int) {
        // The flag is true for any response, so the lambda must handle a null list itself.
        resbac(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
