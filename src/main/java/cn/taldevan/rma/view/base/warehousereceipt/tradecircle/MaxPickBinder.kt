/*
 * Observer callback that writes the posted Double, followed by activity.data.enumdicname, into a
 * TextView.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

import androidx.lifecycle.Observer

internal class MaxPickBinder(private val textView: TextView, private val activity: TradeCircleDelistedActivity) :
    (Observer<Double>, Double?) -> Unit {

    override fun invoke(observer: Observer<Double>, t: Double?) {
        // Either null part becomes empty text, so 12.5 with "kg" shows "12.5kg".
        textView.text = (t?.toString() ?: "") + (activity.data.enumdicname ?: "")
    }
}
