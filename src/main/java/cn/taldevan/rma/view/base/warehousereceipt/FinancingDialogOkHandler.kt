package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * Click handler for the confirm button of the financing order dialog. Every path with a numeric
 * quantity sends one HdWRDealOrderReq with isfinancing = 1 and zero freeze margin and charge.
 */
class FinancingDialogOkHandler(val context: CreatFinancingDialogContent, val dialog: CustomDialogFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // The quantity is parsed from the input text; empty or non-numeric text shows a toast
        // before any request is sent. Null order, user, factor type
        // or financing selection ids are sent as 0, and a null delivery month as "".
        val type = context.type
        val quantity = context.onePriceInputNumberEdittext.text.toString().toLongOrNull()
        if (quantity == null) {
            ToastUtils.showLong("请输入摘牌数量")
            return
        }
        // When type is "1" the request sends hasWr = 1, and any other type sends hasWr =
        // 0. The pricetype check below does not change the request.
        if (type == "1") {
            val pricetype = context.pricetype
            if (pricetype == "1") {
                // the optional parameter after the first flag keeps its default value
                context.activity.viewModel.HdWRDealOrderReq(context.pricetype,
                        context.type,
                        context.data,
                        context.buyOrSelldata.wrtradeorderid?.toLong() ?: 0,
                        context.buyOrSelldata.userid?.toInt() ?: 0,
                        quantity,
                        0,
                        ApplyID = 0,
                        LadingBillId = 0,
                        WRFactorTypeId = context.data.wrfactortypeid?.toLong() ?: 0,
                        DeliveryMonth = context.data.deliverymonth ?: "",
                        HasWr = 1,
                        IsFinancing = 1,
                        ProductDetailID = context.activity.viewModel.slectfinancingData.value?.productdetailid?.toLong() ?: 0) {
                    // This runs in the request callback. It reloads the quote for this pricetype
                    // and factor type, passing "1" because type is "1", then closes the dialog.
                    // The dialog therefore stays open until the callback fires.
                    context.activity.viewModel.queryOneOrderQuote(context.pricetype,
                            if (context.type == "1") "1" else "0",
                            context.data.wrfactortypeid ?: "")
                    dialog.dismiss()
                }
            } else {

                context.activity.viewModel.HdWRDealOrderReq(context.pricetype,
                        context.type,
                        context.data,
                        context.buyOrSelldata.wrtradeorderid?.toLong() ?: 0,
                        context.buyOrSelldata.userid?.toInt() ?: 0,
                        quantity,
                        0,
                        ApplyID = 0,
                        LadingBillId = 0,
                        WRFactorTypeId = context.data.wrfactortypeid?.toLong() ?: 0,
                        DeliveryMonth = context.data.deliverymonth ?: "",
                        HasWr = 1,
                        IsFinancing = 1,
                        ProductDetailID = context.activity.viewModel.slectfinancingData.value?.productdetailid?.toLong() ?: 0) {
                    context.activity.viewModel.queryOneOrderQuote(context.pricetype,
                            if (context.type == "1") "1" else "0",
                            context.data.wrfactortypeid ?: "")
                    dialog.dismiss()
                }
            }
        } else {
            // This sends the same request as above except hasWr = 0. The quote refresh passes
            // "0" because type is not "1".
            if (context.pricetype == "1") {
                context.activity.viewModel.HdWRDealOrderReq(context.pricetype,
                        context.type,
                        context.data,
                        context.buyOrSelldata.wrtradeorderid?.toLong() ?: 0,
                        context.buyOrSelldata.userid?.toInt() ?: 0,
                        quantity,
                        0,
                        ApplyID = 0,
                        LadingBillId = 0,
                        WRFactorTypeId = context.data.wrfactortypeid?.toLong() ?: 0,
                        DeliveryMonth = context.data.deliverymonth ?: "",
                        HasWr = 0,
                        IsFinancing = 1,
                        ProductDetailID = context.activity.viewModel.slectfinancingData.value?.productdetailid?.toLong() ?: 0) {
                    context.activity.viewModel.queryOneOrderQuote(context.pricetype,
                            if (context.type == "1") "1" else "0",
                            context.data.wrfactortypeid ?: "")
                    dialog.dismiss()
                }

            } else {

                context.activity.viewModel.HdWRDealOrderReq(context.pricetype,
                        context.type,
                        context.data,
                        context.buyOrSelldata.wrtradeorderid?.toLong() ?: 0,
                        context.buyOrSelldata.userid?.toInt() ?: 0,
                        quantity,
                        0,
                        ApplyID = 0,
                        LadingBillId = 0,
                        WRFactorTypeId = context.data.wrfactortypeid?.toLong() ?: 0,
                        DeliveryMonth = context.data.deliverymonth ?: "",
                        HasWr = 0,
                        IsFinancing = 1,
                        ProductDetailID = context.activity.viewModel.slectfinancingData.value?.productdetailid?.toLong() ?: 0) {
                    context.activity.viewModel.queryOneOrderQuote(context.pricetype,
                            if (context.type == "1") "1" else "0",
                            context.data.wrfactortypeid ?: "")
                    dialog.dismiss()
                }
            }
        }
    }
}
