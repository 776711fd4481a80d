/*
 * Maps the logout reply to a two-value lambda: AccountAdapter.analysisLoginOutRsp parses
 * successes, and failures pass straight through.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class LoginOutCallback(private val callback: (Any?, Any?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisRsp = AccountAdapter.analysisLoginOutRsp(rsp)
        callback.invoke(analysisRsp.first, analysisRsp.second)
    }

    override fun onFail(err: Error) {
        // Failure reports false with the unchanged socket error.
        callback.invoke(false, err)
    }

}
