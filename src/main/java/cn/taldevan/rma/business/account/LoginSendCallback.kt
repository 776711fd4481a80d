/*
 * Second login stage: parses the login reply, lets the AccountManager record a successful login,
 * and then forwards all three parsed values to the original caller.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1

class LoginSendCallback constructor(private val loginCallback: LoginCallback) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        val analysisLoginRsp = AccountAdapter.analysisLoginRsp(rsp)
        if (analysisLoginRsp.first!!) {
            // This runs before the caller's callback, so the manager already holds the LoginRsp
            // when the caller reacts.
            loginCallback.manager.thenLogined(analysisLoginRsp.third as SystemMI1.LoginRsp)
        }
        loginCallback.callback.invoke(analysisLoginRsp.first, analysisLoginRsp.second, analysisLoginRsp.third)
    }

    override fun onFail(err: Error) {
        // A null third value marks the failure path.
        loginCallback.callback.invoke(false, err, null)
    }
}
