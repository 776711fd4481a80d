/*
 * Shows the order amount as the observed price times the entered listing quantity, rounded to two
 * places. When ui.marginValue is non-zero, it also appends the performance margin, which is the
 * amount times that rate; for example, price 12.5, quantity 4 and rate 0.2 give 50 with margin 10.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 委托金额变换
 */
class MarginTextObserver(
    private val textView: TextView,
    private val ui: FloatSellListedUI,
    private val data: OrderQuoteData
) : (Observer<Double>, Double?) -> Unit {
    override fun invoke(observer: Observer<Double>, it: Double?) {
        val value = it?.times(ui.listednumberEdittext.text.toString().toDoubleOrNull() ?: 0.0)
        // A zero amount leaves the text unchanged; a null price passes this check and shows 0.
        if (value != 0.0) {
            if (ui.marginValue == 0.0) {
                textView.text = "${NumberUtils.roundNum(value ?: 0.0, 2)}"
            } else
                textView.text = "${NumberUtils.roundNum(value ?: 0.0, 2)}" +
                        "(需履约保证金${NumberUtils.roundNum(
                            value?.times(ui.marginValue) ?: 0.0, 2)})"
        }
    }
}
