/*
 * Updates the credit-available quantity text from warehouse-receipt position data, but only while
 * the UI's type is "2"; for any other type the text keeps its current value.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.OrderQuoteData

/**
 * 仓单可用数量变换
 */
class CreditQtyObserver(
    private val textView: TextView,
    private val ui: FloatSellListedUI,
    private val data: OrderQuoteData
) : (Observer<HnstWrPositionData>, HnstWrPositionData?) -> Unit {
    override fun invoke(observer: Observer<HnstWrPositionData>, it: HnstWrPositionData?) {
        // The quantity and data.enumdicname are joined with no separator, and a null position
        // prints null.
        if (ui.type == "2") textView.text =
            "${it?.creditenableqty}${data.enumdicname}"
    }
}
