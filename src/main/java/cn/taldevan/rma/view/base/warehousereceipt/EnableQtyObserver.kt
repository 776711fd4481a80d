/*
 * Updates the available quantity text from holding data, but only while the UI's type is "1"; for
 * any other type the text keeps its current value.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.OrderQuoteData

/**
 * 现货可用数量变换
 */
class EnableQtyObserver(
    private val textView: TextView,
    private val ui: FloatSellListedUI,
    private val data: OrderQuoteData
) : (Observer<HoldLBData>, HoldLBData?) -> Unit {
    override fun invoke(observer: Observer<HoldLBData>, it: HoldLBData?) {
        // A null holding prints null before data.enumdicname.
        if (ui.type == "1") textView.text = "${it?.enableqty}${data.enumdicname}"
    }
}
