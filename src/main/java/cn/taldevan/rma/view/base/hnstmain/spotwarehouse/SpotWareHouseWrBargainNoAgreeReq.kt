/*
 * Sends a no-agree request with a bargain ID and Status through spotManager, and posts the outcome
 * to loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import androidx.lifecycle.viewModelScope
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

fun SpotWareHouseViewModel.wrBargainNoAgreeReqJob(
    WrBargainID: Long,
    Status: Int,
    isSuccess: (Boolean) -> Unit
) {
    viewModelScope.launch {
        MyApplication.getInstance()?.spotManager?.wrBargainNoAgreeReq(WrBargainID, Status) { isOk, body ->
            if (isOk) {
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                isSuccess.invoke(true)
            } else {
                // When body or its message is null, the failure message falls back to a fixed
                // text, and isSuccess is not called on this path.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(body?.message ?: "请求失败")))
            }
        }
    }
}
