/*
 * Submits a pickup application through the application's warehouse manager on a background
 * coroutine. Progress is reported through loadingDialogStatus: it is set to in flight when the
 * request is submitted, then to success or failure from the manager's callback. The caller's
 * isSuccess callback runs only on success.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.pickup

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class PickUpGoodsViewModel:BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * 提货申请: the parameters are the warehouse manager's, forwarded by name.
     */
    fun wROutApplyReq(
        applyId: Long = 0L,            // 申请主键 0-新增
        warehouseId: Long = 0L,        // 仓库主键
        goodsId: Long = 0L,            // 商品主键
        applyQty: Long = 0L,           // 申请数量
        stockId: Long = 0L,            // 持仓主键ID
        Mobile: String = "",
        AppointmentDate: String = "",  // 预约日期
        outType: Int = 0,              // 是否全部提货(0:否 1:全部提货)
        Address: String = "",
        ContactName: String = "",
        ContactNum: String = "",
        AppointmentRemark: String = "",
        WROutInDetails: ManageServiceMI1.WROutInDetail,
        isSuccess: ((Boolean) -> Unit)
    ) {
        // This uses setValue, so the call must come from the main thread; it marks the request as
        // in flight before the coroutine starts.
        loadingDialogStatus?.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            // If the application instance or its warehouse manager is null, nothing is sent and
            // the status stays in flight.
            MyApplication.instance?.warehouseManager?.wROutApplyReq(
                applyId = applyId,
                warehouseId = warehouseId,
                goodsId = goodsId,
                applyQty = applyQty,
                stockId = stockId,
                Mobile = Mobile,
                AppointmentDate = AppointmentDate,
                outType = outType,
                Address = Address,
                ContactName = ContactName,
                ContactNum = ContactNum,
                AppointmentRemark = AppointmentRemark,
                WROutInDetails = WROutInDetails,
            ) { b, e ->
                if (b) {
                    // This uses postValue because the coroutine may be running off the main
                    // thread.
                    loadingDialogStatus?.postValue(TaskUiModel.success("请求成功"))
                    isSuccess?.invoke(true)
                } else {
                    // On failure the status carries the error's message, or "请求失败" when there is
                    // none, and isSuccess is not called.
                    loadingDialogStatus?.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
                }
            }
        }
    }
}
