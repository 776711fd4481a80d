/*
 * Relays the WR order detail query to one (success, rows, error) lambda, with rows as decoded.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.WrOrderDetailData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryWrOrderDetailCallback(val resbac: (Boolean, List<WrOrderDetailData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<WrOrderDetailData>>>() {
    override fun onResponse(response: BaseResult<MutableList<WrOrderDetailData>>?, id: Int) {
        resbac(true, response?.data, null)
    }

    /**
     * Failure yields false, no rows, and an Error whose message is e's, possibly null.
     */
    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
