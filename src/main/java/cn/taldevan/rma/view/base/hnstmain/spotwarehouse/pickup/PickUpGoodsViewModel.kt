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

    fun wROutApplyReq(
        Marketid: Long = 0L,
        WRStandardID: Long = 0L,
        WarehouseID: Long = 0L,
        UserID: Long = 0L,
        AccountID: Long = 0L,
        Mobile: String = "",
        AppointmentDate: String = "",
        AppointmentModel: Int = 0,
        ProvinceID: Long = 0L,
        DistrictID: Long = 0L,
        CityID: Long = 0L,
        Address: String = "",
        ContactName: String = "",
        ContactNum: String = "",
        AppointmentRemark: String = "",
        CreatorID: Long = 0L,
        WROutInDetails: ManageServiceMI1.WROutInDetail,
        isSuccess: ((Boolean) -> Unit)
    ) {
        // This uses setValue, so it must run on the main thread. Observers see the in-flight state
        // before the request starts.
        loadingDialogStatus?.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.warehouseManager?.wROutApplyReq(
                Marketid,
                WRStandardID,
                WarehouseID,
                UserID,
                AccountID,
                Mobile,
                AppointmentDate,
                AppointmentModel,
                ProvinceID,
                DistrictID,
                CityID,
                Address,
                ContactName,
                ContactNum,
                AppointmentRemark,
                CreatorID,
                WROutInDetails,

            ) { b, e ->
                if (b) {
                    // postValue is needed here because this callback runs inside the GlobalScope
                    // coroutine, off the main thread.
                    loadingDialogStatus?.postValue(TaskUiModel.success("请求成功"))
                    // isSuccess is only ever called with true, after a success. Failures are
                    // reported only through loadingDialogStatus.
                    isSuccess?.invoke(true)
                } else {
                    loadingDialogStatus?.postValue(TaskUiModel.failed(InteractiveException(e?.message!!)))
                }
            }
        }
    }
}
