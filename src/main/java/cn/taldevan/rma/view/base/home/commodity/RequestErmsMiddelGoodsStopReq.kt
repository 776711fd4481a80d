/*
 * Sends a middle-goods stop request through the application's commodity manager. The request
 * carries the id, validity flag and modifier id. The outcome goes to loadingDialogStatus, and on
 * success only to isSuccess.
 */
package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

fun CommodityInformationViewModel.requestErmsMiddelGoodsStopReq(
    middlegoodsid: Long,
    isvalid: Int,
    modifierid: Long,
    isSuccess: (Boolean) -> Unit
) {
    GlobalScope.launch {
        // If the application instance or its manager is null, no request is sent and neither a
        // status nor the callback fires.
        MyApplication.instance?.commodityManager?.apply {
            requestErmsMiddelGoodsStopReq(
                middlegoodsid,
                isvalid,
                modifierid
            ) { success, e ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                } else {
                    // On failure a null error or message is reported as "请求失败".
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
                }
            }
        }
    }
}
