/*
 * Shows the quote's buy quantity in a TextView each time the observed order quote data is
 * delivered.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.OrderQuoteData

/**
 * description ：更新委托报价买入量
 */
class OrderQuoteBuyQtyObserver(private val textView: TextView) :
    Function2<Observer<OrderQuoteData>, OrderQuoteData?, Unit> {
    override fun invoke(observer: Observer<OrderQuoteData>, data: OrderQuoteData?) {
        // The value is shown as it comes, with no rounding, and null data leaves the TextView
        // empty.
        textView.text = data?.buyqty
    }

}
