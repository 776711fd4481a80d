/*
 * Handles the warehouse-position listing result without reading the Boolean: it posts true to
 * close the dialog and clears the template choice.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.global.data.PermancePlanTmpData

/**
 * 挂牌的回调
 */
internal class PledgePositionCallback(private val listener: PledgeClickListener) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        listener.ui.viewModel.controlDialogDisappear.postValue(true)
        // 回调LiveData的重置
        listener.ui.viewModel.selectPerformanceStepData.postValue(PermancePlanTmpData())
    }
}
