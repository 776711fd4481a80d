/*
 * Handles the same user node config and status list as QueryUserNodeCfgAndStatusCallback, in the
 * same way, relaying success and the list, or failure and an Error, to a lambda.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询用户节点配置及节点状态，通过Get方式从URL查询
 *
 */
class QueryUserNodeCfgAndStatusGetForUrlCallback(private val responseBack:
                        ((success: Boolean, data: List<UserNodeCfgAndStatusData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<UserNodeCfgAndStatusData>>>() {
    override fun onResponse(response: BaseResult<List<UserNodeCfgAndStatusData>>?, id: Int) {
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        // Failure always sends a null list and an Error holding the exception's message.
        responseBack.invoke(false, null, Error(e?.message))
    }
}
