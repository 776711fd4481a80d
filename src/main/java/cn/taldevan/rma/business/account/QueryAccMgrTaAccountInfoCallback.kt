/*
 * Wraps an HTTP ResponseCallback for AccMgrTaAccountInfoData lists so each outcome becomes one
 * typed lambda call with a flag, the list and an error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.AccMgrTaAccountInfoData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class QueryAccMgrTaAccountInfoCallback(private val responseBack: (isSuccess: Boolean, data: List<AccMgrTaAccountInfoData>?, err: Error?) -> Unit) :
    ResponseCallback<BaseResult<List<AccMgrTaAccountInfoData>>?>() {
    override fun onResponse(response: BaseResult<List<AccMgrTaAccountInfoData>>?, id: Int) {
        // True is sent for any delivered response, and the list is null when the response or its
        // data is null.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
        // A failure always passes null data and an Error built from the exception message.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
