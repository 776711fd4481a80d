/*
 * Success callback for type "1" creation: posts the add-success message to loadingDialogStatus,
 * then finishes the activity; the Boolean argument is ignored.
 */
package cn.taldevan.rma.view.base.main.castsurely

import mtp.polymer.com.autowidget.utils.TaskUiModel

class SubmitNewSuccessOne(private val activity:AddCastSurelyActivity):(Boolean)->Unit{
    override fun invoke(p1: Boolean) {
        activity.viewModel.loadingDialogStatus.postValue(TaskUiModel.success("新增定投成功"))
        activity.finish()
    }

}
