/*
 * Keeps margin_add_checkbox and margin_min_checkbox exclusive from the min side: checking min
 * unchecks add, while unchecking min changes nothing.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.CompoundButton

class MarginMinCheckListener(
        val margingPadding: Int,
        private val activity: SettlementRegistrationActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, state: Boolean) {
        if (state) {
            activity.margin_add_checkbox.isChecked = false
        }
    }
}
