/*
 * Recomputes the displayed amount whenever the watched text changes, as goodsPrice times
 * qty_edittext, rounded to two places and suffixed with 元.
 */
package cn.taldevan.rma.view.base.home.registration

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import org.jetbrains.anko.sdk25.coroutines.__TextWatcher

internal class MidpointsAmountWatcher(private val marginPadding: Int, private val activity: MidpointsRegistrationActivity) : (__TextWatcher) -> Unit {
    override fun invoke(p: __TextWatcher) {
        p.apply {
            afterTextChanged {
                // Both the watched text and price_edittext must parse as doubles; otherwise
                // amountText keeps its previous value.
                if (it.toString().toDoubleOrNull() != null && activity.price_edittext.text.toString().toDoubleOrNull() != null) {
                    activity.amountText.text = NumberUtils.roundNum(NumberUtils.doubleDistortion((activity.goodsPrice.text.toString().toDouble() * activity.qty_edittext.text.toString().toDouble()).toString()), 2) + "元"
                }
            }
        }
    }
}
