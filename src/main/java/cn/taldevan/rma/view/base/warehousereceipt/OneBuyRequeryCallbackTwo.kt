/*
 * Completion callback for listings whose ui.type is not "1"; regardless of success it posts a
 * dialog-close signal and an empty template selection.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.global.data.PermancePlanTmpData

class OneBuyRequeryCallbackTwo(val parent: OneBuyConfirmClickLambda) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        parent.ui.viewModel.controlDialogDisappear.postValue(true)
        parent.ui.viewModel.selectPerformanceStepData.postValue(PermancePlanTmpData())
    }
}
