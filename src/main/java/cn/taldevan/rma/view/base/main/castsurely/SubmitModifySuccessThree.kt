/*
 * Success callback for modifying an existing strategy in type "3": posts the modify-success
 * message to loadingDialogStatus and finishes the activity, ignoring its Boolean argument.
 */
package cn.taldevan.rma.view.base.main.castsurely

import mtp.polymer.com.autowidget.utils.TaskUiModel

class SubmitModifySuccessThree(private val activity:AddCastSurelyActivity):(Boolean)->Unit{
    override fun invoke(p1: Boolean) {
        activity.viewModel.loadingDialogStatus.postValue(TaskUiModel.success("修改定投成功"))
        activity.finish()
    }

}
