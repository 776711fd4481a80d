package cn.taldevan.rma.business.account

import cn.taldevan.rma.view.MyApplication

import com.blankj.utilcode.util.LogUtils

object ReconnectTokenCheckCallback : (Boolean, Error?) -> Unit {
    override fun invoke(isSuccess: Boolean, error: Error?) {
        if (error != null) {
            LogUtils.eTag("RMA", "断网重连专用Token检验失败")
        }

        // Only isSuccess picks the reported state; the error is just logged. Without a listener
        // nothing is reported.
        MyApplication.getInstance()?.tradeSocketListener?.let {
            it.onReconnectChangeState(
                MyApplication.getInstance()?.tradeSocketManager,
                if (isSuccess) 4 else 3
            )
        }
    }
}
