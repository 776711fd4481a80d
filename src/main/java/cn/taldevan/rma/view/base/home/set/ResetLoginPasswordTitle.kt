/*
 * Sets a fixed title string on the TextView it is given and does nothing else.
 */
package cn.taldevan.rma.view.base.home.set

import android.widget.TextView

object ResetLoginPasswordTitle : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.text = "重置登录密码"
    }
}
