/*
 * Writes an amount and its required performance margin into one text view for each
 * price-and-number update.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

import androidx.lifecycle.Observer

internal class AmountAndMarginObserver(private val textView: TextView) :
    (Observer<PriceAndNumberData>, PriceAndNumberData?) -> Unit {
    override fun invoke(p1: Observer<PriceAndNumberData>, data: PriceAndNumberData?) {
        // Both values come from calls on the update, so a null update prints null for each.
        textView.text =
            data?.getAmount().toString() + "(需履约保证金${data?.marginValueAmount()})"
    }

}
