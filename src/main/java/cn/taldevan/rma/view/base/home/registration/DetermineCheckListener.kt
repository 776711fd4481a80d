/*
 * Ties determine_edittext to its checkbox: checking enables the field.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.CompoundButton

class DetermineCheckListener(
        val margingPadding: Int,
        private val activity: SettlementRegistrationActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, state: Boolean) {
        // Unchecking clears the text before the field is disabled, so no stale quantity stays in
        // it.
        if (!state) {
            activity.determine_edittext.setText("")
        }
        activity.determine_edittext.isEnabled = state
    }
}
