/*
 * Ties other_price_edittext to its checkbox: checking enables the field.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.CompoundButton

//其他价格
class OtherPriceCheckListener(
    val margingPadding: Int,
    private val activity: SettlementRegistrationActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, state: Boolean) {
        // Unchecking clears the entered price before the field is disabled, so no stale value
        // stays in it.
        if (!state) {
            activity.other_price_edittext.setText("")
        }
        activity.other_price_edittext.isEnabled = state

    }
}
