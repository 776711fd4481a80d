/*
 * Recomputes the listing total whenever the observed price changes. It multiplies that price by
 * the quantity typed in the UI, and appends the required performance deposit when the UI has a
 * nonzero margin rate.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

class ListedAmountObserver(
    val textView: TextView,
    val ui: TjmdFloatSellListedUI,
    val data: ListedData,
    val tag: String
) : (Observer<Double>, Double?) -> Unit {
    override operator fun invoke(it: Observer<Double>, observer: Double?) {
        // Null when the quantity field is not numeric or the price is null.
        val amount = ui.listednumberEdittext.text.toString().toDoubleOrNull()?.let { observer?.times(it) }
        // A zero total leaves the text unchanged; a null total still enters and displays as 0.00.
        if (amount != 0.0) {
            if (ui.marginValue == 0.0) {
                val numberString = NumberUtils.roundNum(amount ?: 0.0, 2)
                textView.text =
                    "${numberString}"
            } else {
                // Example: quantity 10 and price 3.5 give 35.00; with margin 0.2 the deposit shown
                // is 7.00.
                val numberString = NumberUtils.roundNum(amount ?: 0.0, 2)
                val numberString2 = NumberUtils.roundNum(amount?.times(ui.marginValue) ?: 0.0, 2)

                textView.text =
                    "${numberString}" + "(需履约保证金${numberString2})"
            }
        }
    }
}
