/*
 * Forwards a socket token check reply to a lambda, using AccountAdapter to turn the Packet50 into
 * a success flag and an Error.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class TokenCheckCallback(private val callback: ((success: Boolean, Error?) -> Unit)) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50?) {
        // Expects a non-null reply; the result pair holds the success flag first and the Error
        // second.
        val result = AccountAdapter.analysisTokenCheckRsp(rsp!!)
        callback.invoke(result.first, result.second)
    }

    override fun onFail(err: Error?) {
        callback.invoke(false, err)
    }
}
