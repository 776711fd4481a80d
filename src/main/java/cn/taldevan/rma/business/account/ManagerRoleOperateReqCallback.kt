/*
 * Converts a Packet50 reply into a two-value lambda call through
 * AccountAdapter.analysisManagerRoleOperateRsq, while a failure bypasses parsing.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class ManagerRoleOperateReqCallback(private val callback: (Any?, Any?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisRsp = AccountAdapter.analysisManagerRoleOperateRsq(rsp)
        callback.invoke(analysisRsp.first, analysisRsp.second)
    }

    override fun onFail(err: Error) {
        // A failure always reports false plus the socket error.
        callback.invoke(false, err)
    }

}
