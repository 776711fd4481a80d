/*
 * Converts a (success, error) reply into a loading-dialog status on the view model. On success it
 * also calls the isSuccess listener with true; on failure it never calls the listener.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import cn.taldevan.rma.netManage.base.InteractiveException

import mtp.polymer.com.autowidget.utils.TaskUiModel

class RequeryWRListingCancelOrderCallback(private val model: SpotWareHouseViewModel, private val isSuccess:(Boolean)->Unit) :(Boolean, Error?) -> Unit{
    override fun invoke(isSuccess: Boolean, error: Error?) {
        if (isSuccess) {
            model.loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
            // The `this.` prefix selects the constructor listener, because the invoke parameter
            // with the same name shadows it.
            this.isSuccess(true)
        } else {
            // The message comes from the error, or from the fallback text when the error or its
            // message is null.
            model.loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
        }
    }
}
