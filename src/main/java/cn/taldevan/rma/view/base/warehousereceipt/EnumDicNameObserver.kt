/*
 * Writes the observed integer followed directly by data.enumdicname, with no separator, into the
 * text view; a null value prints as null.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.OrderQuoteData

class EnumDicNameObserver(
    private val textView: TextView,
    val ui: FloatBuyListedUI,
    val data: OrderQuoteData,
    val type: String
) : (Observer<Int>, Int?) -> Unit {
    override fun invoke(p1: Observer<Int>, p2: Int?) {
        textView.text = "${p2}${data.enumdicname}"
    }

}
