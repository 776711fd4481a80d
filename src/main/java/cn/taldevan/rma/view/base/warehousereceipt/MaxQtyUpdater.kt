/*
 * Keeps the upper limit of a MangeNumberEditText2 in step with the enabled quantity of the
 * observed position data.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

/**
 * 动态更新最大可用数量
 */
private class MaxQtyUpdater(val numberEditText: MangeNumberEditText2): ((Observer<HnstWrPositionData>, HnstWrPositionData?) -> Unit)  {
    override fun invoke(p1: Observer<HnstWrPositionData>, p2: HnstWrPositionData?) {
        // Missing data or quantity sets the limit to 1.0.
        numberEditText.max = p2?.enalbeqty?.toDouble() ?: 1.0
    }


}
