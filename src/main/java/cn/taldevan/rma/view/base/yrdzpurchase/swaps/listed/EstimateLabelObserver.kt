/*
 * Sets a TextView caption to one of two fixed labels, chosen from an observed integer.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView

import androidx.lifecycle.Observer

import kotlin.jvm.internal.Lambda

internal class EstimateLabelObserver(private val textView: TextView) : Lambda<Unit>(2), Function2<Observer<Int>, Int?, Unit> {
    override fun invoke(receiver: Observer<Int>, value: Int?) {
        // Only 1 picks the first label; null and any other value get the second.
        textView.text = when (value) {
            1 -> "挂牌金额"
            else -> "估算金额"
        }
    }
}
