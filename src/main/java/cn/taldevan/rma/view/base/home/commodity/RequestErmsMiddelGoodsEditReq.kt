/*
 * Sends an edit request for an existing internal variety from the view model's coroutine scope.
 * Success posts a success status and calls isSuccess with true, while failure posts only a failed
 * status. Unlike the create request, there are no name, code or creator fields, only modifierid.
 */
package cn.taldevan.rma.view.base.home.commodity

import androidx.lifecycle.viewModelScope
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

//内部品种的修改请求
fun CommodityInformationViewModel.requestErmsMiddelGoodsEditReq(
    middlegoodsid:Long,
    goodsunitid:Int,
    relatedgoodsid:Long,
    evaluateratio:Double,
    qtydecimalplace:Int,
    modifierid:Long,
    relatedgoodstype:Int,
    needhedgeratio:Double,
    areauserid:Long,
    goodsgroupid:Long,
    remark:String,
    isSuccess: (isSuccess: Boolean) -> Unit
) {
    // The launch returns at once; the result arrives later through the manager's callback.
    viewModelScope.launch {
        // The arguments are passed by position, so their order must match the manager method's
        // parameter list. If the application instance or manager is null, nothing is sent and no
        // status is posted.
        MyApplication.instance?.commodityManager?.requestErmsMiddelGoodsEditReq(
            middlegoodsid,
            goodsunitid,
            relatedgoodsid,
            evaluateratio,
            qtydecimalplace,
            modifierid,
            relatedgoodstype,
            needhedgeratio,
            areauserid,
            goodsgroupid,
            remark
        ) { success, error ->
            if (success) {
                // postValue lets the status update come from whichever thread runs the callback.
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                isSuccess.invoke(true)
            } else {
                // A missing error or message falls back to "请求失败".
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }
    }
}
