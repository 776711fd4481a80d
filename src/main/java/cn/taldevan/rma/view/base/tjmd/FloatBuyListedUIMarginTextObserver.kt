/*
 * Observer on price that shows the order total (quantity input times price) and, when a margin
 * ratio is set, the performance margin in brackets.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

internal class FloatBuyListedUIMarginTextObserver(val textView: TextView, val ui: FloatBuyListedUI, val data: ListedData, val tag: String) : ((Observer<Double>, Double?) -> Unit) {
    override fun invoke(observer: Observer<Double>, price: Double?) {
        // Null when the quantity text is not a number or the price is null; the check below lets
        // null through, and it then shows as a rounded 0.
        val tempNumber = ui.oneNumberInputEdittext.text.toString().toDoubleOrNull()?.let { price?.times(it) }
        if (tempNumber != 0.0) {
            if (ui.marginValue == 0.0) {
                textView.text = NumberUtils.roundNum(tempNumber ?: 0.0, 2)
            } else
                textView.text = "${NumberUtils.roundNum(tempNumber ?: 0.0, 2)}(履约保证金${NumberUtils.roundNum(tempNumber?.times(ui.marginValue) ?: 0.0, 2)})"
        }

    }
}
