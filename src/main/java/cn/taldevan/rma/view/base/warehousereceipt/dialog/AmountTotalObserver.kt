/*
 * Shows the order total, which is the price times the quantity typed into the quantity field,
 * rounded to two places, and adds the performance margin in brackets when marginValue is nonzero.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class AmountTotalObserver(textView: TextView, val ui: FloatBuyListedUI, val data: ListedData, val tag: String) :
    (Observer<Double>, Double?) -> Unit {

    private val view: TextView = textView

    override fun invoke(p1: Observer<Double>, price: Double?) {
        // A non-numeric quantity or a null price gives a null total, which displays as 0.00; price
        // 12.5 and quantity 4 give 50.00.
        val total = ui.oneNumberInputEdittext.text.toString().toDoubleOrNull()?.let { price?.times(it) }
        // A zero total leaves the previous text unchanged.
        if (total != 0.0) {
            if (ui.marginValue == 0.0) {
                view.text = NumberUtils.roundNum(total ?: 0.0, 2)
            } else {
                view.text = "${NumberUtils.roundNum(
                    total ?: 0.0,
                    2
                )}(履约保证金${NumberUtils.roundNum(total?.times(ui.marginValue) ?: 0.0, 2)})"
            }
        }
    }
}
