/*
 * Click handler for an order-details dialog. It turns the entered text into a quantity and submits
 * the order through the view model. It then records agreement sign status for the order type when
 * the matching agreement has been read, and dismisses the dialog. All inputs come from the dialog
 * state, whose ui holds the entry field and the view model.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.View
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import org.jetbrains.anko._LinearLayout
import kotlin.math.pow

/**
 * Holds the dialog state (pay type, order type, price, goods) and the dialog to close after
 * submitting.
 */
internal class OrderDetailsConfirmListener(
    val linearLayout: _LinearLayout,
    val orderDetailsDialogState: CreatOrderDetailsDialogLambda,
    val dialog: CustomDialogFragment
) : Function1<View, Unit> {

    override fun invoke(clickView: View) {
        //提交
        val qty: Double = if (orderDetailsDialogState.selectPayType == "1") {//张数
            Math.round(orderDetailsDialogState.ui.trade_number_or_amount.text.toString()
                .toDouble() * (10.0.pow(
                orderDetailsDialogState.goodsInfo.qtydecimalplace
            ))).toDouble()
        } else {//金额
            // Any other pay type sends the entered amount as typed, without scaling.
            orderDetailsDialogState.ui.trade_number_or_amount.text.toString().toDouble()
        }
        // qty is sent as its Double text, e.g. "15.0". PayOrderResultHandler receives this
        // listener to handle the result.
        orderDetailsDialogState.ui.viewModel.commit(
            orderDetailsDialogState.goodsInfo,
            false,
            orderDetailsDialogState.orderPrice,
            "$qty",
            orderDetailsDialogState.selectPayType,
            orderDetailsDialogState.type,
            PayOrderResultHandler(this)
        )
        // Order type picks the sign-status operate code: 1 gives 3, 3 gives 4 and 2 gives 6. Other
        // types send no sign-status request.
        when (orderDetailsDialogState.type) {
            "1" -> {
                // The request is sent only when the read flag is exactly true; a null flag counts
                // as not read. A null agreement list sends an empty id list.
                if (orderDetailsDialogState.ui.viewModel.isReadBuyAgreement.value == true) {
                    //买入协议确认(货款)
                    orderDetailsDialogState.ui.viewModel.QHJCustomerSignStatusOperateReq(
                        3,
                        orderDetailsDialogState.goodsInfo.goodsid.toLong(),
                        orderDetailsDialogState.ui.viewModel.getAgreementIds(
                            (orderDetailsDialogState.ui.viewModel.buyAgreementDataList.value)
                                ?: arrayListOf()
                        )
                    )
                }
            }
            "3" -> {
                // Same rule as type 1, using the financing agreement's read flag and list.
                if (orderDetailsDialogState.ui.viewModel.isReadFinancingBuyAgreement.value == true) {
                    //买入协议确认(融款)
                    orderDetailsDialogState.ui.viewModel.QHJCustomerSignStatusOperateReq(
                        4,
                        orderDetailsDialogState.goodsInfo.goodsid.toLong(),
                        orderDetailsDialogState.ui.viewModel.getAgreementIds(
                            (orderDetailsDialogState.ui.viewModel.financingBuyAgreementDataList.value)
                                ?: arrayListOf()
                        )
                    )
                }
            }
            "2" -> {
                // Same rule for selling, using the sell agreement's read flag and list.
                if (orderDetailsDialogState.ui.viewModel.isReadSellAgreement.value == true) {
                    //卖出协议确认
                    orderDetailsDialogState.ui.viewModel.QHJCustomerSignStatusOperateReq(
                        6,
                        orderDetailsDialogState.goodsInfo.goodsid.toLong(),
                        orderDetailsDialogState.ui.viewModel.getAgreementIds(
                            (orderDetailsDialogState.ui.viewModel.sellAgreementDataList.value)
                                ?: arrayListOf()
                        )
                    )
                }
            }
        }
        // The dialog is dismissed once the calls above return, on every path.
        dialog.dismiss()
    }
}
