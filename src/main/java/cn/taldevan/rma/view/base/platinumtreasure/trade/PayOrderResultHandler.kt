/*
 * Callback for an order result. On success it opens a warning dialog on the trade UI's activity,
 * and OrderDetailsMessageBuilder fills it in. On failure nothing is shown.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import cn.taldevan.rma.global.data.PayOrderData

import mtp.polymer.com.autowidget.dialog.createWarningDialog

/**
 * @Description:    支付弹窗
 */

internal class PayOrderResultHandler(val payHandler: OrderDetailsConfirmListener) : (Boolean, PayOrderData) -> Unit {
    override fun invoke(isSuccess: Boolean, data: PayOrderData) {
        if (isSuccess) {
            payHandler.orderDetailsDialogState.ui.activity.createWarningDialog {
                // The builder gets this handler so it can reach payHandler for a Context.
                OrderDetailsMessageBuilder(this@PayOrderResultHandler, data).invoke(this)
            }.show()
        }
    }
}
