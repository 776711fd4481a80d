/*
 * Bridges a network query for area finance configs to a lambda: a response reports success with
 * its data list, and an error reports failure with an Error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.AreaFinanceConfigData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询区域融资配置列表结果的回调
 */
class QueryAreaFinanceConfigCallback(private val responseBack:
        ((success: Boolean, data: List<AreaFinanceConfigData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<AreaFinanceConfigData>>>() {
    override fun onResponse(response: BaseResult<List<AreaFinanceConfigData>>?, id: Int) {
        // Reports success even when the response or its data is null.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        responseBack.invoke(false, null, Error(e?.message))
    }
}
