/*
 * Sends a parameter change request for an internal variety from the view model's coroutine scope,
 * then reports the result through loadingDialogStatus. Only on success does it call isSuccess.
 */
package cn.taldevan.rma.view.base.home.commodity

import androidx.lifecycle.viewModelScope
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

//参数变更申请，成功后回调 isSuccess
fun CommodityInformationViewModel.ermcpParamchangeappReq(
    areauserid:Long,
    middlegoodsid:Long,
    paramchangetype:Int,
    operatetype:Int,
    beforevalue:Double,
    aftervalue:Double,
    applystatus:Int,
    remark:String,
    isSuccess: (isSuccess: Boolean) -> Unit
) {
    // If MyApplication.instance or commodityManager is null, the safe calls skip the request, so
    // neither the dialog status nor isSuccess is updated.
    viewModelScope.launch {
        MyApplication.instance?.commodityManager?.ermcpParamchangeappReq(
            areauserid = areauserid,
            middlegoodsid = middlegoodsid,
            paramchangetype = paramchangetype,
            operatetype = operatetype,
            beforevalue = beforevalue,
            aftervalue = aftervalue,
            remark = remark,
            applystatus = applystatus
            ) { success, error ->
            if (success) {
                // postValue can be called from any thread, so it works whichever thread the
                // manager's callback runs on.
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                // isSuccess is only ever given true; a failure reaches the caller only through
                // loadingDialogStatus.
                isSuccess.invoke(true)
            } else {
                // If the error is null, or its message is null, the fallback text "请求失败" is
                // wrapped instead.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }
    }
}
