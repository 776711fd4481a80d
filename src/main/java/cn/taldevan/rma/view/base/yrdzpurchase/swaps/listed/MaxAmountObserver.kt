/*
 * Sets a MangeNumberEditText2's maximum from an observed numeric string.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

import kotlin.jvm.internal.Lambda

internal class MaxAmountObserver(private val numberEditText: MangeNumberEditText2) : Lambda<Unit>(2), Function2<Observer<String>, String?, Unit> {
    override fun invoke(receiver: Observer<String>, value: String?) {
        numberEditText.setMax(value?.toDouble() ?: .0)
    }
}
