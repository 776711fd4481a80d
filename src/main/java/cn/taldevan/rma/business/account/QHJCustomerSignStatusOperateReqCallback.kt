/*
 * Bridges the sign-status operation reply to a two-value lambda:
 * AccountAdapter.analysisQHJCustomerSignStatusOperateRsq parses replies, and failures pass
 * through.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class QHJCustomerSignStatusOperateReqCallback(private val callback: (Any?, Any?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisRsp = AccountAdapter.analysisQHJCustomerSignStatusOperateRsq(rsp)
        callback.invoke(analysisRsp.first, analysisRsp.second)
    }

    override fun onFail(err: Error) {
        // A failure always reports false with the socket error.
        callback.invoke(false, err)
    }

}
