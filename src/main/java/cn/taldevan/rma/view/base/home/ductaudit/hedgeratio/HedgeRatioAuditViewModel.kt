/*
 * Submits a parameter-change application through the app's commodity manager and reports progress
 * through loadingDialogStatus. The status is set to in-flight synchronously, then a GlobalScope
 * coroutine sends the request, and its result callback posts success or failure.
 */
package cn.taldevan.rma.view.base.home.ductaudit.hedgeratio

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class HedgeRatioAuditViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    fun ermcpParamchangeappReq(
        applicationid: Long = 0,
        areauserid: Long = 0,
        middlegoodsid: Long = 0,
        wrstandardid: Long = 0,
        paramchangetype: Int = 0,
        operatetype: Int = 0,
        beforevalue: Double = 0.0,
        aftervalue: Double = 0.0,
        remark: String = "",
        applystatus: Int = 0,
        isSuccess: (Boolean) -> (Unit)
    ) {
        // Uses setValue rather than postValue, so this method must be called on the main thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // If the application instance or its commodity manager is null, no request is sent and
            // no further status is posted.
            MyApplication.instance?.commodityManager?.ermcpParamchangeappReq(
                applicationid,
                areauserid,
                middlegoodsid,
                wrstandardid,
                paramchangetype,
                operatetype,
                beforevalue,
                aftervalue,
                remark,
                applystatus
            ) { result, exception ->
                if (result) {
                    // postValue is used because this callback runs off the main thread.
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    // On failure isSuccess is not called, and a null exception falls back to the
                    // default message.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "请求失败")))

                }
            }
        }
    }

}
