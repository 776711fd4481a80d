/*
 * When a holding is chosen, caps the pickable quantity and shows the holding's ladingbillid,
 * enableqty and enumdicname in the TextView.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HoldLBData
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

internal class FloatEnableQtyObserver(private val owner: CreatFloatSellOrBuyDialogContent, private val dialog: CustomDialogFragment, private val textView: TextView) : (Observer<HoldLBData>, HoldLBData?) -> Unit {
    override fun invoke(p1: Observer<HoldLBData>, p2: HoldLBData?) {
        // The cap is the smaller of enableqty and the order's orderqty, with missing values
        // counted as 0.0. For example, 50 and 30 posts 30, and a missing enableqty posts 0.0.
        owner.maxpickNumber.postValue(Math.min(p2?.enableqty?.toDouble()
                ?: 0.0, owner.buySelldata.orderqty?.toDouble() ?: 0.0))
        textView.text = "${p2?.ladingbillid}(${p2?.enableqty}${p2?.enumdicname})"
    }

}
