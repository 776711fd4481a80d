/*
 * Forwards the HoldLB query's outcome to a (success, rows, error) lambda, with rows as decoded.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryHoldLBCallback(val resbac: (Boolean, List<HoldLBData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<HoldLBData>>>() {
    override fun onResponse(response: BaseResult<MutableList<HoldLBData>>?, id: Int) {
        resbac(true, response?.data, null)
    }

    /**
     * Reports false with a null list, and the message comes from the exception, or is null if e is
     * null.
     */
    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
