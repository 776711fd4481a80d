/*
 * Sets the given TextView's text to the settlement registration title.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.TextView

class SettlementRegistrationTitleSetter : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.text = "交收登记"
    }
}
