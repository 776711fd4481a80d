/*
 * Shows a holding's enableqty while the UI's modelType is "1", with the suffix taken from
 * ui.data.enumdicname rather than from the observed value.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HoldLBData

class EnablePositionTextUpdater(
    private val textView: TextView,
    private val ui: TradeCircleListedSellUI
) : Function2<Observer<HoldLBData>, HoldLBData?, Unit> {
    override fun invoke(observer: Observer<HoldLBData>, value: HoldLBData?) {
        // Other modelType values leave the text untouched.
        if (ui.modelType == "1")
            textView.text = "${value?.enableqty}${ui.data.enumdicname}"
    }
}
