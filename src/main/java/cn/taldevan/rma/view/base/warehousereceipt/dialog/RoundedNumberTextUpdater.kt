/*
 * Observer callback that shows a nullable number rounded to two places through NumberUtils,
 * treating null as zero.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class RoundedNumberTextUpdater(
    private val textView: TextView
) : Function2<Observer<Double?>, Double?, Unit> {
    override fun invoke(p1: Observer<Double?>, it: Double?) {
        textView.text = NumberUtils.roundNum(it ?: 0.0, 2)
    }
}
