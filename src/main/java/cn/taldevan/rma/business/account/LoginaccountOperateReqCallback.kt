/*
 * Adapts the socket Callback to a two-value lambda, parsing replies with
 * AccountAdapter.analysisLoginaccountOperateRsq and reporting failures unparsed.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class LoginaccountOperateReqCallback(private val callback: (Any?, Any?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisRsp = AccountAdapter.analysisLoginaccountOperateRsq(rsp)
        callback.invoke(analysisRsp.first, analysisRsp.second)
    }

    override fun onFail(err: Error) {
        // A failure always yields false and the socket error.
        callback.invoke(false, err)
    }

}
