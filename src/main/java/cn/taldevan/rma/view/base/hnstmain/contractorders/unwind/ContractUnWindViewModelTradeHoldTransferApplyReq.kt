/*
 * Submits a hold transfer application through the swaps manager, posting the outcome to the
 * loading dialog status and calling back only on success.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.unwind

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import mtp.polymer.com.autowidget.utils.TaskUiModel

internal fun ContractUnWindViewModel.tradeHoldTransferApplyReq(
    accoundId: Long,
    goodsId: Int,
    marketId: Int,
    tradeId: Long,
    buyOrSell: Int,
    transferPrice: Double,
    isSuccess: (Boolean) -> Unit,
) {
    // With no application instance or swaps manager, nothing is sent or posted.
    MyApplication.instance?.swapsManager?.let { swapsManager ->
        swapsManager.tradeHoldTransferApplyReq(
            accoundId, goodsId, marketId, tradeId, buyOrSell, transferPrice
        ) { success, e ->
            if (success) {
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                isSuccess(true)
            } else {
                // isSuccess is not called here; a null error gives an empty message.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message.orEmpty())))
            }
        }
    }
}
