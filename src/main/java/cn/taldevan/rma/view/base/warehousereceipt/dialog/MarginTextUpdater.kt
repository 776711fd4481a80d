/*
 * Observer callback showing the observed price times the listed quantity, rounded to two places; a
 * non-numeric quantity counts as 0. When ui.marginValue is non-zero, the amount times marginValue
 * is appended in parentheses, e.g. price 100, quantity 3 and marginValue 0.1 give 300 plus 30.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class MarginTextUpdater(
    private val marginText: TextView,
    private val ui: FloatSellListedUI,
    private val data: ListedData,
    private val tag: String
) : Function2<Observer<Double?>, Double?, Unit> {
    override fun invoke(p1: Observer<Double?>, it: Double?) {
        val margin =
            if (it != null) {
                it * (ui.listednumberEdittext.text.toString().toDoubleOrNull() ?: 0.0)
            } else {
                null
            }
        // A missing price still shows a zero amount
        if (ui.marginValue == 0.0) {
            marginText.text = NumberUtils.roundNum(margin ?: 0.0, 2)
        } else {
            marginText.text =
                "${NumberUtils.roundNum(margin ?: 0.0, 2)}(履约保证金${NumberUtils.roundNum(margin?.times(ui.marginValue) ?: 0.0, 2)})"
        }
    }
}
