package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.global.data.PermancePlanTmpData

/**
 * Closes the dialog and clears the selected template once the listing request finished.
 */
internal class OneBuyRequeryDoneType0(private val click: OneBuyListingSubmitClick) : (Boolean) -> Unit {
    /**
     * This ignores success, just as OneBuyRequeryDoneType1 does. The dialog closes and the
     * template resets whatever the outcome.
     */
    override fun invoke(success: Boolean) {
        click.ui.viewModel.controlDialogDisappear.postValue(true)
        click.ui.viewModel.selectPerformanceStepData.postValue(PermancePlanTmpData())

    }
}
