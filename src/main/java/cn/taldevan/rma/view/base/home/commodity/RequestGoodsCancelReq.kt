/*
 * Sends a cancel request for the given wrstandardid and isvalid flag through the commodity
 * manager. Its callback is mapped onto loadingDialogStatus in the same way as the other two
 * commodity requests.
 */
package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

fun CommodityInformationViewModel.requestGoodsCancelReq(wrstandardid: Long, isvalid: Int,
                                                        isSuccess: (Boolean) -> Unit) {
    GlobalScope.launch {
        MyApplication.instance?.commodityManager?.apply {
            requestGoodsCancelReq(wrstandardid, isvalid) { success, e ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                } else {
                    // A null e or message falls back to "请求失败", and isSuccess is not invoked on
                    // failure.
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
                }
            }
        }
    }
}
