/*
 * Observer callback that turns an incoming price into a displayed amount using the UI's
 * listed-quantity field, adding the required performance margin when ui.marginValue is non-zero.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

/**
 *金额
 */
internal class AmountTextObserver(private val textView: TextView,
                                  private val ui: TjmdFloatBuyListedUI,
                                  private val data: ListedData,
                                  private val tag: String) : (Observer<Double>, Double?) -> Unit {


    override fun invoke(p1: Observer<Double>, p2: Double?) {

        // Amount is price times the listed quantity; an empty quantity field shows 0.00.
        // Example: price 50 × 20 = 1000, margin 0.1 shows 100.
        val value = ui.oneNumberInputEdittext.text.toString().toDoubleOrNull()?.let { p2?.times(it) }
        // A product of exactly zero leaves the previous text untouched, while a null product
        // (empty or non-numeric quantity, or null price) passes and shows as zero.
        if (value != 0.toDouble()) {

            if (ui.marginValue == 0.toDouble()) {
                textView.text = NumberUtils.roundNum(value ?: 0.toDouble(), 2)
            } else {
                // The margin part is the amount times marginValue, also rounded to two places.
                textView.text = "${NumberUtils.roundNum(value ?: 0.toDouble(), 2)}(需履约保证金${NumberUtils.roundNum(value?.times(ui.marginValue)
                        ?: 0.toDouble(), 2)})"
            }
        }

    }
}
