/*
 * Handles the confirm click on the delisting screen by validating the form, then sending exactly
 * one request through the activity's view model. Listings with canbargain "1" go through
 * WrBargainApplyReq using priceAndNumberData; all others go through HdWRDealOrderReq with a
 * quantity taken from the listing or the quantity field. In every branch a listing with buyorsell
 * "0" is answered with side 1 and any other with side 0. modelType "1" adds lading bill fields to
 * bargain requests and sets hasWr 1 on deal orders. Validation steps run in order, and the first
 * failure shows a toast and returns before any request is made.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import com.blankj.utilcode.util.ToastUtils

/**
 * Holds the activity rather than copying its state, so every input, listing field and selection is
 * read at the moment of the click; each invocation re-runs all checks.
 */
internal class TradeCircleDelistedConfirmClick(
    private val activity: TradeCircleDelistedActivity
) : (View) -> Unit {
    // Every request closes the screen from its callback.
    private val finisher = ActivityFinisher(activity)

    /**
     * Each of the eight request branches passes its own FinishCallback class, all wrapping the one
     * shared finisher.
     */
    override fun invoke(it: View) {

        // A price is required only for bargainable listings; an empty field or a value equal to
        // zero, such as "0.00", stops here.
        if (activity.data.canbargain == "1") {
            if (activity.onePriceInputEdittext.text.toString()
                    .isNullOrEmpty() || activity.onePriceInputEdittext.text.toString()
                    .toDouble() == 0.0
            ) {
                // Returning here leaves nothing sent, so the user can correct the field and tap
                // again.
                ToastUtils.showLong("请输入摘牌价格")
                return
            }
        }

        // A quantity is required only when partial delisting is allowed; for non-bargain orders
        // with canpart "0", the listing's own orderqty is used instead.
        if (activity.data.canpart == "1") {
            if (activity.onePriceInputNumberEdittext.text.toString()
                    .isNullOrEmpty() || activity.onePriceInputNumberEdittext.text.toString()
                    .toDouble() == 0.0
            ) {
                ToastUtils.showLong("请输入摘牌数量")
                return
            }
        }

        // Under modelType "1", answering a listing with buyorsell "0" needs a chosen spot warrant
        // detail; having no selection at all also fails, because the safe call yields null and
        // isNullOrEmpty accepts it.
        if (activity.modelType == "1") {
            if (activity.data.buyorsell == "0") {
                if (activity.selectSpotDetailsData.value?.deliverygoodsid.isNullOrEmpty()) {
                    ToastUtils.showLong("请选择现货仓单明细")
                    return
                }
            }
        }

        // The bargain path sends qty and price from priceAndNumberData rather than from the edit
        // texts checked above; a missing number is sent as 0.
        if (activity.data.canbargain == "1") {
            if (activity.modelType == "1") {
                if (activity.data.buyorsell == "0") {
                    // Side "1", with the selected detail's ladingbillid and subnum, each 0 when
                    // absent.
                    activity.viewModel.WrBargainApplyReq(
                        wrTradeOrderId = activity.data.wrtradeorderid?.toLong() ?: 0,
                        userId = GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                        accountId = GlobalDataCollection.instance?.accountId.toString(),
                        buyOrSell = "1",
                        applyQty = activity.priceAndNumberData.value?.number?.toLong() ?: 0,
                        applyPrice = activity.priceAndNumberData.value?.price.toString(),

                        ladingBillId = activity.selectSpotDetailsData.value?.ladingbillid?.toLong()
                            ?: 0,
                        subNum = activity.selectSpotDetailsData.value?.subnum?.toLong() ?: 0,
                        isSuccess = FinishCallback1(finisher)
                    )
                } else {
                    // Side "0"; the detail check above did not apply to this side, so the lading
                    // bill fields fall back to 0 when nothing is selected.
                    activity.viewModel.WrBargainApplyReq(
                        wrTradeOrderId = activity.data.wrtradeorderid?.toLong() ?: 0,
                        userId = GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                        accountId = GlobalDataCollection.instance?.accountId.toString(),
                        buyOrSell = "0",
                        applyQty = activity.priceAndNumberData.value?.number?.toLong() ?: 0,
                        applyPrice = activity.priceAndNumberData.value?.price.toString(),
                        ladingBillId = activity.selectSpotDetailsData.value?.ladingbillid?.toLong()
                            ?: 0,
                        subNum = activity.selectSpotDetailsData.value?.subnum?.toLong() ?: 0,
                        isSuccess = FinishCallback2(finisher)
                    )
                }
            } else {
                // Outside modelType "1", the bargain request carries no lading bill or subnum
                // arguments, only the side choice.
                if (activity.data.buyorsell == "0") {
                    activity.viewModel.WrBargainApplyReq(
                        wrTradeOrderId = activity.data.wrtradeorderid?.toLong() ?: 0,
                        userId = GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                        accountId = GlobalDataCollection.instance?.accountId.toString(),
                        buyOrSell = "1",
                        applyQty = activity.priceAndNumberData.value?.number?.toLong() ?: 0,
                        applyPrice = activity.priceAndNumberData.value?.price.toString(),
                        isSuccess = FinishCallback3(finisher)
                    )
                } else {
                    activity.viewModel.WrBargainApplyReq(
                        wrTradeOrderId = activity.data.wrtradeorderid?.toLong() ?: 0,
                        userId = GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                        accountId = GlobalDataCollection.instance?.accountId.toString(),
                        buyOrSell = "0",
                        applyQty = activity.priceAndNumberData.value?.number?.toLong() ?: 0,
                        applyPrice = activity.priceAndNumberData.value?.price.toString(),
                        isSuccess = FinishCallback4(finisher)
                    )
                }

            }
        } else {

            // With canpart "0", the full listed orderqty is taken (0 if missing); otherwise the
            // typed quantity is parsed, e.g. "25" gives 25.
            var qty =
                if (activity.data.canpart == "0") activity.data.orderqty?.toLong() ?: 0 else activity.onePriceInputNumberEdittext.text.toString()
                    .toLong()//盘面数量 编号是0

            // hasWr is 1 under modelType "1" and 0 otherwise. The other arguments are built
            // the same way in both branches.
            if (activity.modelType == "1") {

                // A listing with buyorsell "0" sends buyOrSell 1 with the selected detail's
                // ladingbillid and subnum. The other side sends buyOrSell 0 with both warrant
                // fields set to 0.
                if (activity.data.buyorsell == "0") {


                    // The transfer user is the listing's userid parsed to Int, and
                    // relatedWrTradeOrderId ties the deal to this listing; both default to 0 when
                    // missing.
                    activity.viewModel.HdWRDealOrderReq(
                        relatedWrTradeOrderId = activity.data.wrtradeorderid?.toLong() ?: 0,
                        wrTransferUserId = activity.data.userid?.toInt() ?: 0,
                        orderQty = qty,
                        buyOrSell = 1,
                        ladingBillId = activity.selectSpotDetailsData.value?.ladingbillid?.toLong() ?: 0,
                        subNum = activity.selectSpotDetailsData.value?.subnum?.toLong() ?: 0,
                        wrFactorTypeId = activity.data.wrfactortypeid?.toLong() ?: 0,
                        deliveryMonth = activity.data.deliverymonth ?: "",
                        hasWr = 1,
                        isSuccess = FinishCallback5(finisher)
                    )
                } else {


                    activity.viewModel.HdWRDealOrderReq(
                        relatedWrTradeOrderId = activity.data.wrtradeorderid?.toLong() ?: 0,
                        wrTransferUserId = activity.data.userid?.toInt() ?: 0,
                        orderQty = qty,
                        buyOrSell = 0,
                        ladingBillId = 0,
                        subNum = 0,
                        wrFactorTypeId = activity.data.wrfactortypeid?.toLong() ?: 0,
                        deliveryMonth = activity.data.deliverymonth ?: "",
                        hasWr = 1,
                        isSuccess = FinishCallback6(finisher)
                    )
                }


            } else {


                if (activity.data.buyorsell == "0") {
                    // Same side rule as the modelType "1" branch but with hasWr 0; the selected
                    // detail's fields are still sent if one exists, since no detail check ran
                    // outside modelType "1".
                    activity.viewModel.HdWRDealOrderReq(
                        relatedWrTradeOrderId = activity.data.wrtradeorderid?.toLong() ?: 0,
                        wrTransferUserId = activity.data.userid?.toInt() ?: 0,
                        orderQty = qty,
                        buyOrSell = 1,
                        ladingBillId = activity.selectSpotDetailsData.value?.ladingbillid?.toLong() ?: 0,
                        subNum = activity.selectSpotDetailsData.value?.subnum?.toLong() ?: 0,
                        wrFactorTypeId = activity.data.wrfactortypeid?.toLong() ?: 0,
                        deliveryMonth = activity.data.deliverymonth ?: "",
                        hasWr = 0,
                        isSuccess = FinishCallback7(finisher)
                    )
                } else {

                    activity.viewModel.HdWRDealOrderReq(
                        relatedWrTradeOrderId = activity.data.wrtradeorderid?.toLong() ?: 0,
                        wrTransferUserId = activity.data.userid?.toInt() ?: 0,
                        orderQty = qty,
                        buyOrSell = 0,
                        ladingBillId = 0,
                        subNum = 0,
                        wrFactorTypeId = activity.data.wrfactortypeid?.toLong() ?: 0,
                        deliveryMonth = activity.data.deliverymonth ?: "",
                        hasWr = 0,
                        isSuccess = FinishCallback8(finisher)
                    )
                }
            }

        }
    }
}
