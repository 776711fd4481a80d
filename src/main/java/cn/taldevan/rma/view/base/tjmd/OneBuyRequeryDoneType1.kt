package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.global.data.PermancePlanTmpData

/**
 * Closes the dialog and clears the selected template once the listing request finished.
 */
internal class OneBuyRequeryDoneType1(private val click: OneBuyListingSubmitClick) : (Boolean) -> Unit {
    /**
     * This runs whatever the success flag is: the dialog closes and the template is reset to a
     * blank PermancePlanTmpData either way.
     */
    override fun invoke(success: Boolean) {
        click.ui.viewModel.controlDialogDisappear.postValue(true)
        click.ui.viewModel.selectPerformanceStepData.postValue(PermancePlanTmpData())
    }
}
