/*
 * Runs a logout on a coroutine and reports the outcome twice: as a loading-dialog state through
 * LiveData and as a boolean passed to the caller's callback.
 */
package cn.taldevan.rma.view.base.home.set

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class SettingViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    fun loginOut(isSuccess: (Boolean) -> Unit) {
        // Set with value rather than postValue, so this must be called on the main thread; the
        // dialog shows the in-flight state before the coroutine starts.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.accountManager?.loginOut() { success, error ->
                if (success) {
                    // postValue is used because the logout callback may run off the main thread.
                    loadingDialogStatus.postValue(TaskUiModel.success("登出成功"))
                    isSuccess(true)
                } else {
                    // Falls back to a fixed failure text when there is no error or it has no
                    // message.
                    val errorMsg = error?.message ?: "登出失败"
                    loadingDialogStatus.postValue(
                        TaskUiModel.failed(
                            InteractiveException(errorMsg)
                        )
                    )
                    isSuccess(false)
                }
            }
        }
    }
}
