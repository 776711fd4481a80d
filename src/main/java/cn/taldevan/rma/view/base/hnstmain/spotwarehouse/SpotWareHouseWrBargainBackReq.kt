/*
 * Sends a back request for one bargain ID through the application's spotManager from
 * viewModelScope, then posts a success or failure state to loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import androidx.lifecycle.viewModelScope
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

fun SpotWareHouseViewModel.wrBargainBackReqJob(WrBargainID: Long, isSuccess: (Boolean) -> Unit) {
    viewModelScope.launch {
        // If the application instance or spotManager is null, the call is skipped and nothing is
        // posted.
        MyApplication.getInstance()?.spotManager?.wrBargainBackReq(WrBargainID) { isOk, body ->
            if (isOk) {
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                isSuccess.invoke(true)
            } else {
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(body?.message ?: "请求失败")))
            }
        }
    }
}
