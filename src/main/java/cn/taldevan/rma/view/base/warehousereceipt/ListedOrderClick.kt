/*
 * Validates the listing form in FloatBuyListedUI and, if every check passes, submits a listing
 * order through the view model. The checks run in a fixed order: basis, listed quantity, then
 * start quantity against data.minivalue. The first failure shows a long toast and stops. The
 * request combines the quote's ids, the logged-in user, the selected account and the three typed
 * numbers with fixed values. The two branches differ only in one fixed argument and in the
 * callback, and each callback asks the dialog to close.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.utils.TimeUtils

import com.blankj.utilcode.util.ToastUtils

class ListedOrderClick(val ui: FloatBuyListedUI, val data: OrderQuoteData, val type: String) : (View) -> Unit {
    override fun invoke(p1: View) {
        // This null check must come first, because the parse in the next check and in the request
        // would throw on text that is not a number.
        if (ui.basisInputEdittext.text.toString().toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入基差")
            return
        }
        // Only a zero basis is rejected here; negative values pass.
        if (ui.basisInputEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("基差不能为零")
            return
        }

        if (ui.oneNumberInputEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }
        if (ui.oneNumberInputEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }
        // toLongOrNull also rejects decimal text such as 2.5, so the toLong calls after this check
        // cannot throw.
        if (ui.startInputNumber.text.toString().toLongOrNull() == null) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }

        // A null minivalue gives a floor of 0. For example, with minivalue 10 a start quantity of
        // 5 is rejected and 10 passes.
        if (ui.startInputNumber.text.toString().toLong() < (data.minivalue?.toLong() ?: 0)) {
            ToastUtils.showLong("起摘数量不能小于" + data.minivalue)
            return
        }
        // Type "1" passes 1 as the twenty-eighth argument along with ListedOrderDoneCallback; any
        // other type passes 0 there along with ListedOrderFailCallback.
        if (type == "1") {
            // With no selected account or no login response, 0 is sent for those ids.
            ui.viewModel.requeryWRListingOrderReq(
                0,
                TimeUtils.getNowTime("yyyyMMdd"),
                0,
                data.wrfactortypeid?.toLong() ?: 0,
                GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                ui.selectAccountData.value?.accountid ?: 0,
                0,
                ui.oneNumberInputEdittext.text.toString().toLong(),
                data.deliverygoodsid?.toInt() ?: 0,
                2,
                0.0,
                ui.getWRTradeGoods(data),
                0.0,
                ui.basisInputEdittext.text.toString().toDouble(),
                4,
                0.0,
                0,
                0,
                1,
                0,
                null,
                null,
                null,
                0,
                1,
                null,
                null,
                1,
                ui.startInputNumber.text.toString().toLong(),
                data.wrstandardid?.toInt() ?: 0,
                0,
                0,
                0.0,
                0,
                arrayListOf(),
                ListedOrderDoneCallback(this)
            )
        } else {
            ui.viewModel.requeryWRListingOrderReq(
                0,
                TimeUtils.getNowTime("yyyyMMdd"),
                0,
                data.wrfactortypeid?.toLong() ?: 0,
                GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                ui.selectAccountData.value?.accountid ?: 0,
                0,
                ui.oneNumberInputEdittext.text.toString().toLong(),
                data.deliverygoodsid?.toInt() ?: 0,
                2,
                0.0,
                ui.getWRTradeGoods(data),
                0.0,
                ui.basisInputEdittext.text.toString().toDouble(),
                (4),
                0.0,
                0,
                0,
                1,
                0,
                null,
                null,
                null,
                (0),
                1,
                null,
                null,
                0,
                ui.startInputNumber.text.toString().toLong(),
                data.wrstandardid?.toInt() ?: 0,
                0,
                0,
                0.0,
                0,
                arrayListOf(),
                ListedOrderFailCallback(this)
            )
        }
    }

}
