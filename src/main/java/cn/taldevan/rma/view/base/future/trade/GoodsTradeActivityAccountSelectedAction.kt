/*
 * Callback run when an account is chosen in the selection dialog. It posts a "useraccount"
 * MessageEvent on the default EventBus so that subscribers can react to the change.
 */
package cn.taldevan.rma.view.base.future.trade

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.eventbus.MessageEvent

import org.greenrobot.eventbus.EventBus

/**
 * 账户选中事件
 */
internal object GoodsTradeActivityAccountSelectedAction : Function1<AccountData, Unit> {

    override fun invoke(
        p1: AccountData
    ) {
        //发送账户变更事件
        EventBus.getDefault().post(MessageEvent("useraccount"))
    }

}
