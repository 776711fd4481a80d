/*
 * Completion callback for the user-state change. A failure posts a failed task with the error
 * message to the loading dialog and leaves the screen open, while success posts a success message
 * and finishes the activity.
 */
package cn.taldevan.rma.view.base.home.customerdata

import cn.taldevan.rma.netManage.base.InteractiveException
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * @ClassName  ModifyUserStateResult
 *
 */
class ModifyUserStateResult(private val activity: AddCustomerDataActivity) :
    ((Boolean, Error?) -> Unit) {
    override fun invoke(success: Boolean, error: Error?) {
        if (!success) {
            activity.viewModel.loadingDialogStatus.value =
                TaskUiModel.failed(InteractiveException(error?.message ?: ""))
            return
        }
        activity.viewModel.loadingDialogStatus.value = TaskUiModel.success("提交成功")
        activity.finish()
    }
}
