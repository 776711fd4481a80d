/*
 * Adapts the socket Callback to a two-value lambda: replies go through
 * AccountAdapter.analysisHedgeOutMainConfigRsq, and failures are reported directly.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class HedgeOutMainConfigReqCallback(private val callback: (Any?, Any?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisRsp = AccountAdapter.analysisHedgeOutMainConfigRsq(rsp)
        callback.invoke(analysisRsp.first, analysisRsp.second)
    }

    override fun onFail(err: Error) {
        // A failure always yields false and the original socket error.
        callback.invoke(false, err)
    }

}
