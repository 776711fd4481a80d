/*
 * Recomputes the listing amount as the entered quantity times the observed value. It shows the
 * amount and, when a nonzero margin rate is set, also the performance margin it requires.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

class ListedAmountObserver(
    private val textView: TextView,
    private val ui: FloatBuyListedUI,
    private val data: ListedData,
    private val tag: String
) : (Observer<Double>, Double?) -> Unit {

    override fun invoke(t: Observer<Double>, u: Double?) {
        // Quantity text that is not a number leaves amount null; quantity 10 and value 3.5 give
        // 35.0.
        val amount: Double? =
            ui.oneNumberInputEdittext.text.toString().toDoubleOrNull()?.let { u?.times(it) }
        // A zero amount leaves the previous text in place; a null amount is not zero, so it is
        // shown through the 0.0 fallback.
        if (amount != 0.0) {
            if (ui.marginValue == 0.0) {
                textView.text =
                    NumberUtils.roundNum(
                        amount ?: 0.0,
                        2
                    )
            } else {
                // With marginValue 0.2, an amount of 35.0 also shows a margin of 7.0.
                textView.text = "${
                    NumberUtils.roundNum(
                        amount ?: 0.0,
                        2
                    )
                }(需履约保证金${
                    NumberUtils.roundNum(
                        amount?.times(ui.marginValue) ?: 0.0,
                        2
                    )
                })"
            }
        }
    }
}
