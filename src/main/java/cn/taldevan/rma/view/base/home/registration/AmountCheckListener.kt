/*
 * Acts as the master switch for amount adjustment: each toggle sets the enabled state of
 * amount_add_checkbox, amount_min_checkbox and amount_edittext to the new checked state.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.CompoundButton

class AmountCheckListener(
        val margingPadding: Int,
        private val activity: SettlementRegistrationActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, state: Boolean) {
        // Unchecking clears both direction boxes and the typed amount, so the disabled fields hold
        // no leftover value.
        if (!state) {
            activity.amount_min_checkbox.isChecked = false
            activity.amount_add_checkbox.isChecked = false
            activity.amount_edittext.setText("")
        }
        if (state) {
            // Checking selects the add box by default.
            activity.amount_add_checkbox.isChecked = true
        }
        activity.amount_add_checkbox.isEnabled = state
        activity.amount_min_checkbox.isEnabled = state
        activity.amount_edittext.isEnabled = state

    }
}
