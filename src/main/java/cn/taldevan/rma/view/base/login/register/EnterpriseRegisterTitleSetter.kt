/*
 * Puts a fixed Chinese registration title on any passed TextView.
 */
package cn.taldevan.rma.view.base.login.register

import android.widget.TextView

object EnterpriseRegisterTitleSetter : (TextView) -> Unit {
    override fun invoke(p1: TextView) {
        p1.text = "企业用户注册"
    }
}
