/*
 * Singleton callback for a reconnect token check: it logs any error, then reports Logined or
 * LoginFail to the trade socket listener.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.netcore.socket.MTP2Socket
import cn.taldevan.rma.view.MyApplication

import com.blankj.utilcode.util.LogUtils

object ReconnectTokenCheckCallback : (Boolean, Error?) -> Unit {
    override fun invoke(isSuccess: Boolean, error: Error?) {
        if (error != null) {
            LogUtils.eTag("RMA", "断网重连专用Token检验失败")
        }

        // Only isSuccess picks the state. When the application or its listener is null, nothing is
        // reported.
        MyApplication.getInstance()?.tradeSocketListener?.let {
            it.onReconnectChangeState(
                MyApplication.getInstance()?.tradeSocketManager,
                if (isSuccess) MTP2Socket.ReconnectChangeState_Logined else MTP2Socket.ReconnectChangeState_LoginFail
            )
        }
    }
}
