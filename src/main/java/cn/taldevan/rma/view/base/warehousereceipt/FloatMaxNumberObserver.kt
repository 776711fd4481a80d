/*
 * Sets the quantity field's maximum to each new max-pick value, or to 1.0 when the value is null.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

internal class FloatMaxNumberObserver(private val numberEditText: MangeNumberEditText2) : (Observer<Double>, Double?) -> Unit {
    override fun invoke(p1: Observer<Double>, p2: Double?) {
        numberEditText.setMax(p2 ?: 1.0)
    }
}
