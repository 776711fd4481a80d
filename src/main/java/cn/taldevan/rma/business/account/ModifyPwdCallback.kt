/*
 * Forwards the password-change reply to a two-value lambda after
 * AccountAdapter.analysismodifyPwdRepRsp parses it, and sends failures unparsed.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class ModifyPwdCallback(private val callback: (Any?, Any?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisRsp = AccountAdapter.analysismodifyPwdRepRsp(rsp)
        callback.invoke(analysisRsp.first, analysisRsp.second)
    }

    override fun onFail(err: Error) {
        // A failure always yields false and the original error.
        callback.invoke(false, err)
    }

}
