/*
 * Checks the listing dialog's inputs in a fixed order and stops at the first failure with a toast.
 * It then sends a listing order built from those inputs, the account chosen in the account sheet
 * and the listing data. An unset account or user is sent as 0. Whatever Boolean the request's
 * callback gets, it drops this tag's quote subscription and tells the dialog to close.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import com.blankj.utilcode.util.ToastUtils

class ListedSubmitClick(
    private val ui: FloatBuyListedUI,
    private val data: ListedData,
    private val tag: String
) : (View) -> Unit {

    override fun invoke(v: View) {
        // The basis only has to parse as a number, so zero and negative values pass.
        if (ui.basisInputEdittext.text.toString().toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入基差")
            return
        }
        // Presence is checked first, so the zero check below never sees empty text.
        if (ui.oneNumberInputEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }
        if (ui.oneNumberInputEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }
        // The starting quantity must be present before the numeric minimum check below can parse
        // it.
        if (ui.startInputNumber.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }
        // With no standard or minimum the floor is 0; a minimum of 5 rejects an input of 3.
        if (ui.startInputNumber.text.toString().toLong() < (data.wrFtWrstandard?.minivalue?.toLong()
                ?: 0)
            ) {
            // The message quotes the standard's minimum as it is stored, not as the Long used in
            // the comparison.
            ToastUtils.showLong("起摘数量不能小于${data.wrFtWrstandard?.minivalue}")
            return
        }
        // Submit the listing; on completion drop the quote subscription and close the dialog
        ui.viewModel.requeryWRListingOrderReq(
            TradeDate = TimeUtils.getNowTime("yyyyMMdd"),
            SubNum = 0,
            UserID = GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
            AccountID = ui.selectAccountData.value?.accountid ?: 0,
            IsSpecified = 0,
            OrderQty = ui.oneNumberInputEdittext.text.toString().toLong(),
            DeliveryGoodsID = data.deliveryGoodsID?.toInt() ?: 0,
            WRPriceType = 2,
            WRTradeGoods = ui.getWRTradeGoods(data),
            PriceMove = ui.basisInputEdittext.text.toString().toDouble(),
            TimevalidType = 4,
            FirstRatio = 0.0,
            PerformanceTemplateID = 0,
            BuyOrSell = 0,
            PriceDisplayMode = 1,
            CanBargain = 0,
            ApplyID = 0,
            CanPart = 1,
            DeliveryMonth = data.deliveryMonth ?: "",
            HasWr = 0,
            DelistMinQty = ui.startInputNumber.text.toString().toLong(),
            WRStandardID = data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
            FactoryItems = data.factoryItems?.toMutableList(),
            resultCallBack = { t: Boolean ->
                ui.viewModel.removeSubscriptQuote(tag)
                ui.viewModel.controlDialogDisappear.postValue(true)
            }
        )
    }
}
