/*
 * Updates the estimated-price text when a new quote arrives. It shows the quote price plus the
 * entered spread, rounded to two decimals. With no spread entered, the text is left unchanged.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class SellListedEstimatePriceObserver(val textView: TextView, val ui: SellListedUI) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {

    override fun invoke(p1: Observer<QuoteDayData>, p2: QuoteDayData?) {
        if (ui.basis_price_input.text.toString().isNotEmpty()) {
            // For example, quote 100.0 and spread 2.5 give 102.5 before rounding; a null quote
            // shows 0.0.
            textView.text = "估算价" + "${NumberUtils.roundNum(p2?.let { it.price + ui.basis_price_input.text.toString().toDouble() }
                    ?: 0.0, 2)}"
        }
    }
}
