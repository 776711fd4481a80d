/*
 * Creates a new internal variety by passing the form values to the commodity manager from
 * viewModelScope. Success is reported by posting a success status and calling isSuccess with true.
 * Failure posts a failed status built from the error message, and isSuccess is not called.
 */
package cn.taldevan.rma.view.base.home.commodity

import androidx.lifecycle.viewModelScope
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

//新建内部品种
fun CommodityInformationViewModel.requestErmsMiddelGoodsReq(
    middlegoodsname: String,
    middlegoodscode: String,
    goodsunitid: Int,
    relatedgoodsid: Long,
    evaluateratio: Double,
    qtydecimalplace: Int,
    creatorid: Long,
    modifierid: Long,
    relatedgoodstype: Int,
    needhedgeratio: Double,
    areauserid: Long,
    goodsgroupid: Long,
    remark: String,
    isSuccess: (isSuccess: Boolean) -> Unit
) {
    // The coroutine is tied to the view model, so it is cancelled with the view model's scope.
    viewModelScope.launch {
        // All thirteen values go by position, so swapping two values of the same type, such as
        // creatorid and modifierid, would compile without error. A null application instance or
        // manager skips the request silently.
        MyApplication.instance?.commodityManager?.requestErmsMiddelGoodsReq(
            middlegoodsname,
            middlegoodscode,
            goodsunitid,
            relatedgoodsid,
            evaluateratio,
            qtydecimalplace,
            creatorid,
            modifierid,
            relatedgoodstype,
            needhedgeratio,
            areauserid,
            goodsgroupid,
            remark
        ) { success, error ->
            if (success) {
                // The success message is the fixed text "请求成功".
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                // isSuccess runs after the status is posted, so the caller can react to the
                // completed request.
                isSuccess.invoke(true)
            } else {
                // Falls back to "请求失败" when there is no error message; isSuccess is left uncalled.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }
    }
}
