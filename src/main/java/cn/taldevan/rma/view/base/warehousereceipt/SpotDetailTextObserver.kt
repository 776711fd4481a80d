/*
 * Shows the selected spot detail's enabled quantity with a unit, only while the screen is in spot
 * mode (type "1").
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.OrderQuoteData

/**
 * 用来监听选择的现货单的可用数量变化的监听器
 */
internal class SpotDetailTextObserver(
    private val textView: TextView,
    private val ui: OneSellListedUI,
    private val data: OrderQuoteData
) : (Observer<HoldLBData>, HoldLBData?) -> Unit {
    /**
     * Unlike the warehouse observer, the unit comes from the quote data, not the observed item. A
     * null item prints as null before the unit.
     */
    override fun invoke(ob: Observer<HoldLBData>, t: HoldLBData?) {
        // 只有显示的是现货单（ui.type == "1"）时才修改数据
        if (ui.type == "1") {
            // 选择的现货单可用数量发生变化，然后修改为对应的显示
            textView.text = "${t?.enableqty}${data.enumdicname}"
        }
    }
}
