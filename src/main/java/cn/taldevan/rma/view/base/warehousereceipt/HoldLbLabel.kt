/*
 * Writes a lading bill summary, its id then quantity and name in parentheses, to a TextView.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HoldLBData

/**
 * 提货单
 */
private class HoldLbLabel(val textView: TextView): ((Observer<HoldLBData>, HoldLBData?) -> Unit) {

    override fun invoke(p1: Observer<HoldLBData>, p2: HoldLBData?) {

        // No separator: id 7, quantity 5, name X give 7(5X).
        textView.text = p2?.ladingbillid.toString() + "(" + p2?.enableqty.toString() +
                p2?.enumdicname + ")"
    }

}
