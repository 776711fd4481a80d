/*
 * Forwards a goods application, with its codes, ids, type, remark and the model, brand and
 * conversion-detail lists, unchanged to the commodity manager. The manager's callback then drives
 * loadingDialogStatus and isSuccess. The work is launched in GlobalScope, so it is not cancelled
 * when the view model is cleared.
 */
package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

fun CommodityInformationViewModel.requestGoodsApply(deliverygoodscode: String,
                                                    deliverygoodsname: String,
                                                    wrstandardid: Long,
                                                    unitid: Long,
                                                    type: Int,
                                                    remark: String,
                                                    spotgoodsmodels: List<SpotGoodsModelModel>,
                                                    spotgoodsbrands: List<SpotGoodsBrandModel>,
                                                    wrsconvertdetails: List<WrsConvertDetailModel>,
                                                    isSuccess: (Boolean) -> Unit){
    GlobalScope.launch {
        // Inside apply, the unqualified call resolves to the manager's method with its
        // two-argument callback, not to this extension. A null instance or manager skips
        // everything silently.
        MyApplication.instance?.commodityManager?.apply {
            requestGoodsApply(deliverygoodscode, deliverygoodsname, wrstandardid, unitid, type, remark,
                spotgoodsmodels, spotgoodsbrands, wrsconvertdetails) { success, e ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // The success status is posted before isSuccess runs. isSuccess only ever
                    // receives true, so the caller learns of a failure only through the status
                    // below.
                    isSuccess.invoke(true)
                } else {
                    // The callback may run off the main thread, hence postValue. A null e or
                    // message is reported as "请求失败".
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
                }
            }
        }
    }
}
