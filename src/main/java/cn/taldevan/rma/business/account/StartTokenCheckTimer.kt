/*
 * Starts a repeating timer that checks the account token and exits the app when a check fails.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.view.MyApplication
import kotlin.concurrent.timer

fun AccountManager.startTokenCheckTimer() {
    val accountManager = this

    val period = accountManager.tokenCheckInterval
    // The first check runs 5000 ms after start, and later checks run every tokenCheckInterval ms
    // on the timer's thread.
    val timer = timer(initialDelay = 5000, period = period) {
        accountManager.tokenCheck { success, _ ->
            if (!success) {
                // token check 失败，退出应用
                MyApplication.instance?.exitApp()
            }
        }
    }
    accountManager.tokenCheckTimer = timer
}
