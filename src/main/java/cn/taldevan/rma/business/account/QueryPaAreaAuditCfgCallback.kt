/*
 * Forwards PA area audit config list results to a lambda: success with the list on response, or
 * failure with an Error built from the exception message on error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.PaAreaAuditCfgData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询 PA 区域审核配置列表回调。
 */
class QueryPaAreaAuditCfgCallback(private val responseBack:
                         ((success: Boolean, data: List<PaAreaAuditCfgData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<PaAreaAuditCfgData>>>() {
    override fun onResponse(response: BaseResult<List<PaAreaAuditCfgData>>?, id: Int) {
        // A missing response yields a null list, not an empty one.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        responseBack.invoke(false, null, Error(e?.message))
    }
}
