/*
 * Checks the listing dialog's basis, listed quantity and minimum delist quantity in turn, shows a
 * long toast and stops at the first failed check, then submits a warehouse-receipt listing order
 * through the view model. The account comes from selectAccountData, the user from the global login
 * response, and the goods and standard details from data. The result goes to
 * ConfirmResultCallback, which closes the dialog.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils

import com.blankj.utilcode.util.ToastUtils

class ConfirmClickListener(val ui: FloatBuyListedUI, val data: ListedData, val tag: String) : (View) -> Unit {
    override fun invoke(v: View) {
        // The basis must parse as a number, because it is sent later as PriceMove.
        if (ui.basisInputEdittext.text.toString().toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入基差")
            return
        }
        if (ui.oneNumberInputEdittext.text.toString().isNullOrEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }
        // The emptiness check runs first, so this parse only sees non-empty text.
        if (ui.oneNumberInputEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }

        if (ui.startInputNumber.text.toString().isNullOrEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }

        // The minimum delist quantity must reach the standard's minivalue, or 0 when the standard
        // or its value is missing; with minivalue 10, an input of 5 is rejected.
        if (ui.startInputNumber.text.toString().toLong() < (data.wrFtWrstandard?.minivalue?.toLong()
                ?: 0)
        ) {
            ToastUtils.showLong("起摘数量不能小于${data.wrFtWrstandard?.minivalue}")
            return
        }

        // Missing user, account, goods or standard ids are sent as 0, and the trade date is today
        // in yyyyMMdd form.
        ui.viewModel.requeryWRListingOrderReq(
            TradeDate = TimeUtils.getNowTime("yyyyMMdd"),
            SubNum = 0,
            UserID = GlobalDataCollection.instance?.loginRsp?.userID?.toInt() ?: 0,
            AccountID = ui.selectAccountData.value?.accountid?.toLong() ?: 0L,
            IsSpecified = 0,
            OrderQty = ui.oneNumberInputEdittext.text.toString().toLong(),
            DeliveryGoodsID = data.deliveryGoodsID?.toInt() ?: 0,
            WRPriceType = 2,
            WRTradeGoods = ui.getWRTradeGoods(data),
            PriceFactor = 1.0,
            PriceMove = ui.basisInputEdittext.text.toString().toDouble(),
            TimevalidType = 4,
            FirstRatio = 0.0,
            PerformanceTemplateID = 0L,
            BuyOrSell = 0,
            PriceDisplayMode = 1,
            CanBargain = 0,
            ApplyID = 0L,
            CanPart = 1,
            HasWr = 1,
            DelistMinQty = ui.startInputNumber.text.toString().toLong(),
            WRStandardID = data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
            FactoryItems = data.factoryItems,
            isSuccess = ConfirmResultCallback(this)
        )
    }
}
