/*
 * Shows the observed amount in a TextView rounded to two decimal places.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class AmountTextObserver(val textView: TextView) : (Observer<Double>, Double?) -> Unit {
    override operator fun invoke(it: Observer<Double>, observer: Double?) {
        // A null value is shown as zero.
        val numberString = NumberUtils.roundNum(observer ?: 0.0, 2)
        textView.text = numberString
    }
}
