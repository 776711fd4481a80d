/*
 * Recomputes the total as price times the quantity typed in oneNumberInputEdittext and writes it,
 * rounded to two places, into the text view. When ui.marginValue is nonzero, the text also shows
 * the margin in parentheses, which is the total times marginValue.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class AmountTextObserver(
    private val textView: TextView,
    val ui: FloatBuyListedUI,
    val data: OrderQuoteData,
    val type: String
) : (Observer<Double>, Double?) -> Unit {

    override fun invoke(observer: Observer<Double>, price: Double?) {
        // Quantity text that does not parse as a number makes number null, just as a null price
        // does.
        val number = ui.oneNumberInputEdittext.text.toString().toDoubleOrNull()?.let { price?.times(it) }
        // A zero total leaves the text unchanged; a null price or an empty quantity prints 0.00.
        // Example: price 50, quantity 20, marginValue 0.2 shows 1000.00, margin 200.00.
        if (number != 0.0) {
            if (ui.marginValue == 0.0) {
                textView.text = NumberUtils.roundNum(number ?: 0.0, 2)
            } else {
                textView.text = "${NumberUtils.roundNum(
                    (number ?: 0.0), 2
                )}(需履约保证金${NumberUtils.roundNum(
                    (number?.times((ui.marginValue)) ?: 0.0), 2
                )})"
            }
        }
    }

}
