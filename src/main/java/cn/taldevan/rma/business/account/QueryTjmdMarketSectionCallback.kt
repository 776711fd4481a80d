/*
 * Adapts a Tjmd market section list query to a lambda: a response means success with the list, and
 * an error means failure with an Error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.TjmdMarketSectionData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询 Tjmd 市场板块回调。
 */
class QueryTjmdMarketSectionCallback(private val responseBack:
                         ((success: Boolean, data: List<TjmdMarketSectionData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<TjmdMarketSectionData>>>() {
    override fun onResponse(response: BaseResult<List<TjmdMarketSectionData>>?, id: Int) {
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        // The Error is built from the exception message alone, and the call and id are ignored.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
