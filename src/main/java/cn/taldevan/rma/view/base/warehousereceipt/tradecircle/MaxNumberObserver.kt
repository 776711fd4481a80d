/*
 * Callable that pushes a new integer limit into the number edit text as its maximum.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

internal class MaxNumberObserver(private val numberEditText: MangeNumberEditText2) :
        (Observer<Int>, Int?) -> Unit {
    // 数值变化时更新输入框的最大值
    override fun invoke(p1: Observer<Int>, p2: Int?) {
        // Null counts as a maximum of zero.
        numberEditText.setMax((p2 ?: 0).toDouble())
    }
}
