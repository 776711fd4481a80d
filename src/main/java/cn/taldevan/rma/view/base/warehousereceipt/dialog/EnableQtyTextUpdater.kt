/*
 * Observer callback that shows the held lading bill's enable quantity; a null bill sets null text,
 * which a TextView displays as empty.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HoldLBData

class EnableQtyTextUpdater(
    private val enableQtyTextView: TextView
) : Function2<Observer<HoldLBData?>, HoldLBData?, Unit> {
    override fun invoke(p1: Observer<HoldLBData?>, it: HoldLBData?) {
        enableQtyTextView.text = it?.enableqty
    }

}
