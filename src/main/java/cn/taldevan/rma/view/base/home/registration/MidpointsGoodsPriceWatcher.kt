/*
 * Keeps goodsPrice and the amount in step with the watched price text: goodsPrice becomes the
 * typed price plus data.pricemove, and the amount is then recomputed from it.
 */
package cn.taldevan.rma.view.base.home.registration

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import org.jetbrains.anko.sdk25.coroutines.__TextWatcher

internal class MidpointsGoodsPriceWatcher(private val marginPadding: Int, private val activity: MidpointsRegistrationActivity) : (__TextWatcher) -> Unit {
    override fun invoke(p: __TextWatcher) {
        p.apply {
            afterTextChanged {
                if (it.toString().isNotEmpty() && it.toString().toDoubleOrNull() != null) {
                    // A null pricemove counts as 0.0, so typed 100 with pricemove "5" gives
                    // "105.0".
                    activity.goodsPrice.text = (it.toString().toDouble() + if (activity.data.pricemove != null) activity.data.pricemove!!.toDouble() else 0.0).toString()
                    // The amount updates only when qty_edittext also parses.
                    if (activity.qty_edittext.text.toString().toDoubleOrNull() != null) {
                        activity.amountText.text = NumberUtils.roundNum(NumberUtils.doubleDistortion((activity.goodsPrice.text.toString().toDouble() * activity.qty_edittext.text.toString().toDouble()).toString()), 2) + "元"
                    }
                }

            }
        }
    }
}
