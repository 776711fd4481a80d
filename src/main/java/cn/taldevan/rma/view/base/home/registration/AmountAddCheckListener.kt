/*
 * Keeps amount_add_checkbox and amount_min_checkbox exclusive from the add side: checking add
 * unchecks min, while unchecking add changes nothing.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.CompoundButton

class AmountAddCheckListener(
        val margingPadding: Int,
        private val activity: SettlementRegistrationActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttone: CompoundButton?, state: Boolean) {
        if (state) {
            activity.amount_min_checkbox.isChecked = false
        }
    }
}
