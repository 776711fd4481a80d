/*
 * Acts as the master switch for margin adjustment: each toggle sets the enabled state of
 * margin_add_checkbox, margin_min_checkbox and margin_price to the new checked state.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.CompoundButton

class MarginCheckListener(
        val margingPadding: Int,
        private val activity: SettlementRegistrationActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, state: Boolean) {
        // Unchecking clears the price and both direction boxes, so the disabled fields hold no
        // leftover value.
        if (!state) {
            activity.margin_price.setText("")
            activity.margin_min_checkbox.isChecked = false
            activity.margin_add_checkbox.isChecked = false
        }
        // Checking selects the add box by default.
        if (state) {
            activity.margin_add_checkbox.isChecked = true
        }
        activity.margin_add_checkbox.isEnabled = state
        activity.margin_min_checkbox.isEnabled = state
        activity.margin_price.isEnabled = state

    }
}
