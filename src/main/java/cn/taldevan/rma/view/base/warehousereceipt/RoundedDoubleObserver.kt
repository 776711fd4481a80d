/*
 * Shows each observed Double in the TextView after NumberUtils.roundNum with 2.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class RoundedDoubleObserver(
    private val textView: TextView
) : (Observer<Double>, Double?) -> Unit {
    override fun invoke(observer: Observer<Double>, data: Double?) {
        // A null value is passed to roundNum as 0.0.
        textView.text = NumberUtils.roundNum(data ?: 0.0, 2)
    }
}
