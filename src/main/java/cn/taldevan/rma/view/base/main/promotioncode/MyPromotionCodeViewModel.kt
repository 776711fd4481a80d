/*
 * Sends a customer referral request with a name, a card number and front and back card photo URLs
 * through the application's common manager, off the main thread. It reports progress through
 * loadingDialogStatus, which the UI observes: in-flight first, then success or failure once the
 * manager's callback answers.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class MyPromotionCodeViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    fun customerRefernumOperateReq(customername: String, cardnum: String, cardfrontphotourl: String, cardbackphotourl: String, isSuccess: (result: Boolean) -> Unit) {
        // Assigned directly, not posted, so observers see the in-flight state before the coroutine
        // starts; this assumes the call comes from the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.commonManager?.customerRefernumOperateReq(customername, cardnum, cardfrontphotourl, cardbackphotourl) { result, error ->
                if (result) {
                    // postValue is used because it can be called from any thread, including one
                    // running the manager's callback.
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    // The isSuccess callback is not invoked on failure, so callers only hear about
                    // success. When the error has no message, the default failure text is shown.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }

    }
}
