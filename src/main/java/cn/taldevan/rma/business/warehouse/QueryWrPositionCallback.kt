/*
 * Connects the WR position query to a (success, rows, error) lambda whose rows are
 * HnstWrPositionData.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryWrPositionCallback(val resbac: (Boolean, List<HnstWrPositionData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<HnstWrPositionData>>>() {
    override fun onResponse(response: BaseResult<MutableList<HnstWrPositionData>>?, id: Int) {
        resbac(true, response?.data, null)
    }

    /**
     * On error this passes false, a null list, and an Error from the exception's message.
     */
    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
