/*
 * Turns a Packet50 socket reply into a two-value callback: onSuccess parses it with
 * AccountAdapter.analysisErmcpBizGroupRsq, and onFail reports failure.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class ErmcpBizGroupReqCallback(private val callback: (Any?, Any?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisRsp = AccountAdapter.analysisErmcpBizGroupRsq(rsp)
        callback.invoke(analysisRsp.first, analysisRsp.second)
    }

    override fun onFail(err: Error) {
        // A failure always reports false with the socket error as the second value.
        callback.invoke(false, err)
    }

}
