/*
 * Bridges a Packet50 socket reply to a two-value lambda: a reply is parsed by
 * AccountAdapter.analysisFriendOperateRsp, and a failure skips parsing.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class FriendOperateReqInfoCallback(private val callback: (Any?, Any?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisRsp = AccountAdapter.analysisFriendOperateRsp(rsp)
        callback.invoke(analysisRsp.first, analysisRsp.second)
    }

    override fun onFail(err: Error) {
        // The failure path always sends false plus the socket error, never parsed data.
        callback.invoke(false, err)
    }
}
