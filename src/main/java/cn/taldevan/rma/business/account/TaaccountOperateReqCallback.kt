/*
 * Passes the Packet50 reply through AccountAdapter.analysisTaaccountOperateRsq to a two-value
 * lambda, while socket failures skip parsing.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class TaaccountOperateReqCallback(private val callback: (Any?, Any?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisRsp = AccountAdapter.analysisTaaccountOperateRsq(rsp)
        callback.invoke(analysisRsp.first, analysisRsp.second)
    }

    override fun onFail(err: Error) {
        // A failure always yields false and the socket error as the second value.
        callback.invoke(false, err)
    }

}
