/*
 * Shows a credit position's creditenableqty followed by its enumdicname in the given TextView, but
 * only while the UI's modelType is "2".
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HnstWrPositionData

class CreditPositionTextUpdater(
    private val textView: TextView,
    private val ui: TradeCircleListedSellUI
) : Function2<Observer<HnstWrPositionData>, HnstWrPositionData?, Unit> {
    override fun invoke(observer: Observer<HnstWrPositionData>, value: HnstWrPositionData?) {
        // For any other modelType the TextView keeps whatever text it already had, and the
        // observer argument goes unused.
        if (ui.modelType == "2")
            textView.text = "${value?.creditenableqty}${value?.enumdicname}"
    }

}
