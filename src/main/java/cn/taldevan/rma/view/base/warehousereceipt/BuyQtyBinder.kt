/*
 * Shows the buy quantity of each received order quote in the given text view; a null quote clears
 * the text.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.OrderQuoteData

internal class BuyQtyBinder(private val textView: TextView) : Function2<Observer<OrderQuoteData>, OrderQuoteData?, Unit> {
    override fun invoke(p1: Observer<OrderQuoteData>, data: OrderQuoteData?)  {
        textView.text = data?.buyqty
    }
}
