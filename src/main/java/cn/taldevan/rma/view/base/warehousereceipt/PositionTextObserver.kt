/*
 * Shows the selected warehouse position's credit-enabled quantity and unit in a TextView, but only
 * on the warehouse screen (type "2").
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.OrderQuoteData

/**
 * 用来监听选择的仓单对应仓单可挂牌量变化的监听器
 */
internal class PositionTextObserver(
    private val textView: TextView,
    private val ui: OneSellListedUI,
    private val data: OrderQuoteData
) : (Observer<HnstWrPositionData>, HnstWrPositionData?) -> Unit {
    override fun invoke(ob: Observer<HnstWrPositionData>, t: HnstWrPositionData?) {
        // 如果当前界面类型显示是仓单界面，则修改显示为其数据的可用数量，否则应该显示的是现货单的可用量
        if (ui.type == "2") {
            // A null value still updates the text, which then reads as the literal nullnull.
            textView.text = "${t?.creditenableqty}${t?.enumdicname}"
        }
    }
}
