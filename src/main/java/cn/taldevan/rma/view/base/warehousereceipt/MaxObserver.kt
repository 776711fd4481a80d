/*
 * Sets each observed Double as the maximum of the number edit text.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

class MaxObserver(
    private val numberEditText: MangeNumberEditText2
) : (Observer<Double>, Double?) -> Unit {
    override fun invoke(observer: Observer<Double>, data: Double?) {
        // A null value falls back to a maximum of 1.0.
        numberEditText.setMax(data ?: 1.0)
    }
}
