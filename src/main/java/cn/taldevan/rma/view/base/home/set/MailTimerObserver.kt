/*
 * Starts the mail button's countdown each time the observed value is true. False and null do
 * nothing, and every true builds a fresh IdentifyTextUtils on activity.mail_btn.
 */
package cn.taldevan.rma.view.base.home.set

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.tool.IdentifyTextUtils

import org.jetbrains.anko._LinearLayout

/**
 *@description 邮箱验证码计时器显示观察者
 */
class MailTimerObserver(private val layout: _LinearLayout,private val activity: ResetPasswordActivity )
    : (Observer<Boolean?>, Boolean?) -> Unit {
    override fun invoke(observer: Observer<Boolean?>, value: Boolean?) {
        if (value == true) {
            IdentifyTextUtils(activity.mail_btn,layout.context).startTimer()
        }
    }

}
