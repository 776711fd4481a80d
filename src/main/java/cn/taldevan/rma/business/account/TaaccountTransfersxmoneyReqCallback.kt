/*
 * Converts the Packet50 reply for this transfer request into a two-value lambda call through
 * AccountAdapter.analysisTaaccountTransfersxmoneyRsq, with failures unparsed.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class TaaccountTransfersxmoneyReqCallback(private val callback: (Any?, Any?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisRsp = AccountAdapter.analysisTaaccountTransfersxmoneyRsq(rsp)
        callback.invoke(analysisRsp.first, analysisRsp.second)
    }

    override fun onFail(err: Error) {
        // A failure always reports false together with the original socket error.
        callback.invoke(false, err)
    }

}
