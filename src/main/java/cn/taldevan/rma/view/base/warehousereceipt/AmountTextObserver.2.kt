/*
 * Shows an observed Double in the TextView rounded to two places by NumberUtils.roundNum; a null
 * value is shown as 0.0, and the observer argument is ignored.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import kotlin.jvm.functions.Function2

internal class AmountTextObserver(private val textView: TextView):Function2<Observer<Double>,Double?,Unit>{
    override fun invoke(p1: Observer<Double>, it: Double?) {
        textView.text = NumberUtils.roundNum(it?:0.0, 2)
    }
}
