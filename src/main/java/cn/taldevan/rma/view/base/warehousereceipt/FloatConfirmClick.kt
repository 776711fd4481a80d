/*
 * Validates the entered quantity, and for buyorsell "0" also a chosen spot detail, then submits
 * one deal order through the view model's HdWRDealOrderReq. Four near-identical calls cover type
 * "1" or "2" crossed with buyorsell "0" or any other value. They differ only in the seventh
 * argument and the spot detail ids (1 with ladingbillid and subnum for "0", otherwise all 0) and
 * in the thirteenth argument (1 for type "1", 0 for type "2"). Each call's trailing callback
 * queries one order quote and then dismisses the dialog. A type other than "1" or "2" passes
 * validation but sends nothing.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

internal class FloatConfirmClick(private val outer: CreatFloatSellOrBuyDialogContent, private val dialog: CustomDialogFragment):
    Function1<View, Unit> {
    override fun invoke(it: View) {
        // The element must be a MangeNumberEditText2, or this cast fails.
        val listedNumber =
            (outer.listedNumberEditText.element as MangeNumberEditText2).text.toString()
        if (listedNumber.isNullOrEmpty() || listedNumber.toDouble() == 0.0) {
            ToastUtils.showLong("请输入摘牌数量")
        } else {
            // Only buyorsell "0" needs a selected spot receipt detail. A null selection or an
            // empty deliverygoodsid stops the handler before any request is sent.
            if (outer.buySelldata.buyorsell == "0") {
                if (outer.selectSpotDetailsData.value?.deliverygoodsid.isNullOrEmpty()) {
                    ToastUtils.showLong("请选择现货仓单明细")
                    return
                }
            }
            if (outer.type == "1") {
                if (outer.buySelldata.buyorsell == "0") {
                    // Type "1", buyorsell "0": the seventh argument is 1, and the selected
                    // detail's ladingbillid and subnum are passed, each becoming 0 when null. The
                    // thirteenth argument is 1.
                    outer.activity.viewModel.HdWRDealOrderReq(outer.pricetype,
                        outer.type,
                        outer.data,
                        outer.buySelldata.wrtradeorderid?.toLong() ?: 0,
                        outer.buySelldata.userid?.toInt() ?: 0,
                        listedNumber.toLong(),
                        1,
                        0,
                        outer.selectSpotDetailsData.value?.ladingbillid?.toLong()
                            ?: 0,
                        outer.selectSpotDetailsData.value?.subnum?.toLong() ?: 0,
                        outer.data.wrfactortypeid?.toLong() ?: 0,
                        outer.data.deliverymonth ?: "",
                        1,
                        0, 0L) {
                        //查询报价
                        outer.activity.viewModel.queryOneOrderQuote(outer.pricetype,
                            if (outer.type == "1") "1" else "0",
                            outer.data.wrfactortypeid ?: "")
                        // Dismissal sits inside the callback, so the dialog stays open unless the
                        // view model runs it. The quote query is issued first.
                        dialog.dismiss()
                    }
                } else {
                    // Type "1" with any other buyorsell: no spot detail is involved, so the
                    // seventh, ninth and tenth arguments are all 0.
                    outer.activity.viewModel.HdWRDealOrderReq(outer.pricetype,
                        outer.type,
                        outer.data,
                        outer.buySelldata.wrtradeorderid?.toLong() ?: 0,
                        outer.buySelldata.userid?.toInt() ?: 0,
                        listedNumber.toLong(),
                        0,
                        0,
                        0,
                        0,
                        outer.data.wrfactortypeid?.toLong() ?: 0,
                        outer.data.deliverymonth ?: "",
                        1,
                        0, 0L) {
                        //查询报价
                        outer.activity.viewModel.queryOneOrderQuote(outer.pricetype,
                            if (outer.type == "1") "1" else "0",
                            outer.data.wrfactortypeid ?: "")
                        dialog.dismiss()
                    }
                }
            } else if (outer.type == "2") {
                // Type "2" mirrors the type "1" pair except that the thirteenth argument is 0.
                // Inside this branch the quote query always receives "0", because type is not "1".
                if (outer.buySelldata.buyorsell == "0") {
                    outer.activity.viewModel.HdWRDealOrderReq(outer.pricetype,
                        outer.type,
                        outer.data,
                        outer.buySelldata.wrtradeorderid?.toLong() ?: 0,
                        outer.buySelldata.userid?.toInt() ?: 0,
                        listedNumber.toLong(),
                        1,
                        0,
                        outer.selectSpotDetailsData.value?.ladingbillid?.toLong()
                            ?: 0,
                        outer.selectSpotDetailsData.value?.subnum?.toLong() ?: 0,
                        outer.data.wrfactortypeid?.toLong() ?: 0,
                        outer.data.deliverymonth ?: "",
                        0,
                        0, 0L) {
                        //查询报价
                        outer.activity.viewModel.queryOneOrderQuote(outer.pricetype,
                            if (outer.type == "1") "1" else "0",
                            outer.data.wrfactortypeid ?: "")
                        dialog.dismiss()
                    }
                } else {
                    // Type "2" with any other buyorsell: every optional numeric argument is 0.
                    outer.activity.viewModel.HdWRDealOrderReq(outer.pricetype,
                        outer.type,
                        outer.data,
                        outer.buySelldata.wrtradeorderid?.toLong() ?: 0,
                        outer.buySelldata.userid?.toInt() ?: 0,
                        listedNumber.toLong(),
                        0,
                        0,
                        0,
                        0,
                        outer.data.wrfactortypeid?.toLong() ?: 0,
                        outer.data.deliverymonth ?: "",
                        0,
                        0, 0L) {
                        //查询报价
                        outer.activity.viewModel.queryOneOrderQuote(outer.pricetype,
                            if (outer.type == "1") "1" else "0",
                            outer.data.wrfactortypeid ?: "")
                        dialog.dismiss()
                    }
                }
            }
        }


    }
}
