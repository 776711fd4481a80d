/*
 * Callable that rewrites its text view with a label built from three fields of the given hold
 * data.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HoldLBData

/**
 * 提货单数据变化时，设置textView的值
 */
private class HoldLbLabelObserver(
    private val textView: TextView
) : (Observer<HoldLBData>, HoldLBData?) -> Unit {
    override fun invoke(p1: Observer<HoldLBData>, p2: HoldLBData?) {
        // Null data renders each field as "null".
        textView.text = "${p2?.ladingbillid}(${p2?.enableqty}${p2?.enumdicname})"
    }
}
