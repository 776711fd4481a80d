/*
 * First stage of a two-stage login. Once the trade socket connects, this callback builds and sends
 * the login request, then hands the reply to LoginSendCallback, which reports through this
 * object's callback.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.netcore.socket.MTP2Socket
import cn.taldevan.rma.protobuf.funcode.FunCode

class LoginCallback constructor(
    val manager: AccountManager,
    val loginID: String,
    val password: String,
    val byteArray: ByteArray,
    val tradeSocketManager: MTP2Socket<Packet50>,
    val callback: (Any?, Any?, Any?) -> Unit
) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50) {
        // connected to the trade server, now send the login request
        val packet =
            AccountAdapter.buildLoginReqPacket(loginID, password, byteArray)
        // Passing this gives LoginSendCallback access to manager and callback, and
        // FunCode.LoginRsp names the response expected for this request.
        tradeSocketManager.send(packet, FunCode.LoginRsp, LoginSendCallback(this))
    }

    override fun onFail(err: Error) {
        callback.invoke(false, Error("连接交易服务失败"), null)

    }
}
