/*
 * Delivers the user node config and status list from a network query to a lambda, with a success
 * flag, and with an Error on failure.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

/**
 * 查询用户节点配置及节点状态
 *
 */
class QueryUserNodeCfgAndStatusCallback(private val responseBack:
                        ((success: Boolean, data: List<UserNodeCfgAndStatusData>?, Error?) -> Unit))
    : ResponseCallback<BaseResult<List<UserNodeCfgAndStatusData>>>() {
    override fun onResponse(response: BaseResult<List<UserNodeCfgAndStatusData>>?, id: Int) {
        // Reports true with whatever data the wrapper holds, which may be null.
        responseBack.invoke(true, response?.data, null)
    }

    override fun onError(call: Call, e: Exception?, id: Int) {
        responseBack.invoke(false, null, Error(e?.message))
    }
}
