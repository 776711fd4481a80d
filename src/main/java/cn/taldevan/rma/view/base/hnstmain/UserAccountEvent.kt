/*
 * Ignores the chosen account and posts a "useraccount" MessageEvent on the default EventBus.
 */
package cn.taldevan.rma.view.base.hnstmain

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.eventbus.MessageEvent
import org.greenrobot.eventbus.EventBus

object UserAccountEvent:(AccountData)->Unit{

    override fun invoke(p1: AccountData) {
        EventBus.getDefault().post(MessageEvent("useraccount"))
    }
}
