/*
 * Observer callback that formats a held lading bill as its id, then its enable quantity and
 * dictionary name in parentheses, e.g. id 12, quantity 5, name t gives "12(5t)".
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HoldLBData

class LadingBillTextUpdater(
    private val ladingBillTextView: TextView
) : Function2<Observer<HoldLBData?>, HoldLBData?, Unit> {
    override fun invoke(p1: Observer<HoldLBData?>, it: HoldLBData?) {
        ladingBillTextView.text = "${it?.ladingbillid}(${it?.enableqty}${it?.enumdicname})"
    }

}
