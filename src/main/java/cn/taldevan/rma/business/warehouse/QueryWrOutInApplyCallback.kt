/*
 * Connects the WR out/in apply query to one (success, rows, error) lambda and passes the data
 * straight through.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.global.data.WrOutInApplyData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryWrOutInApplyCallback(val resbac: (Boolean, List<WrOutInApplyData>?, Error?) -> Unit) : ResponseCallback<BaseResult<MutableList<WrOutInApplyData>>>() {
    override fun onResponse(response: BaseResult<MutableList<WrOutInApplyData>>?, id: Int) {
        // The flag is always true, and a missing data list reaches the caller as null, not as an
        // empty list.
        resbac(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        resbac(false, null, Error(e?.message))
    }
}
