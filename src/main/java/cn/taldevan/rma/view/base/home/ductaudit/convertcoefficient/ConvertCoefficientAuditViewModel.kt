/*
 * Sends a parameter-change request through the application's commodity manager and reports its
 * progress through one LiveData. The call first marks loadingDialogStatus as in flight. It then
 * starts the request in a coroutine and passes all arguments through unchanged. When the result
 * arrives it posts success or failure, and it invokes isSuccess only when the result is true.
 */
package cn.taldevan.rma.view.base.home.ductaudit.convertcoefficient

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class ConvertCoefficientAuditViewModel : BaseViewModel() {

    /**
     * @description 请求结果
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * @description：参数变更申请
     */
    fun ermcpParamchangeappReq(
        applicationid: Long = 0, //申请单ID
        areauserid: Long = 0, //目标用户ID
        middlegoodsid: Long = 0, //中间品种
        wrstandardid: Long = 0,  //仓单标准ID
        paramchangetype: Int = 0,    //变更类型
        operatetype: Int = 0,    //操作类型
        beforevalue: Double = 0.toDouble(),  //变更前的值
        aftervalue: Double = 0.toDouble(),   //变更后的值
        remark: String = "",//备注
        applystatus: Int = 0,
        isSuccess: (Boolean) -> Unit
    ) {
        // setValue updates synchronously, so this method must be called on the main thread; the
        // later updates use postValue instead.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // If instance or commodityManager is null, the apply block is skipped, so nothing
            // further is posted and the status stays in flight.
            MyApplication.instance?.commodityManager?.apply {
                this.ermcpParamchangeappReq(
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
                ) { result: Boolean, error: Error? ->
                    if (result) {
                        loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                        isSuccess(true)
                    } else {
                        // A null error, or an error with a null message, yields the fixed text
                        // "请求失败".
                        loadingDialogStatus.postValue(
                            TaskUiModel.failed(
                                InteractiveException (
                                    error?.message ?: "请求失败"
                                )
                            )
                        )
                    }
                }
            }
        }
    }

}
