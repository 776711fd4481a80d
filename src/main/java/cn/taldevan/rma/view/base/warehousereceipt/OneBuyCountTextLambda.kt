/*
 * Shows the observed count followed by the quote's enumdicname; a null count prints as "null".
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.OrderQuoteData

class OneBuyCountTextLambda(val textView: TextView, val ui: OneBuyListedUI, val data: OrderQuoteData) : Function2<Observer<Int>, Int?, Unit> {
    override fun invoke(observer: Observer<Int>, count: Int?) {
        textView.text = "${count}${data.enumdicname}"
    }
}
