/*
 * Runs when the type "1" listing request completes, ignoring success: it signals the dialog to
 * close and resets the chosen performance template.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.global.data.PermancePlanTmpData

class OneBuyRequeryCallbackOne(val parent: OneBuyConfirmClickLambda) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        parent.ui.viewModel.controlDialogDisappear.postValue(true)
        parent.ui.viewModel.selectPerformanceStepData.postValue(PermancePlanTmpData())
    }
}
