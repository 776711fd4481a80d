package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.HoldLBData

import kotlin.math.min

internal class SpotDetailBinder(private val textView: TextView, private val activity: TradeCircleDelistedActivity) :
    (Observer<HoldLBData>, HoldLBData?) -> Unit {

    /**
     * Example: enableqty 30 and orderqty 20 post 20.0; a missing value on either side posts 0.0.
     */
    override fun invoke(observer: Observer<HoldLBData>, t: HoldLBData?) {
        // The pickable quantity is capped by both the receipt's available quantity and the order quantity
        activity.maxpickNumber.postValue(
            min(
                t?.enableqty?.toDouble() ?: 0.0,
                activity.data.orderqty?.toDouble() ?: 0.0
            )
        )
        // Null fields show as the text null.
        textView.text = "${t?.ladingbillid}(${t?.enableqty}${t?.enumdicname})"
    }
}
