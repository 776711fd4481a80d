/*
 * Validates the listing form on click, then sends one listing-order request built from the inputs,
 * the listed data and the global login. Each failed check shows a toast and stops, and the checks
 * run in order. Completion is routed to the submit callback, which unsubscribes and closes the
 * dialog.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import com.blankj.utilcode.util.ToastUtils

class ListedSubmitClickHandler(val ui: TjmdFloatSellListedUI, val data: ListedData, val tag: String) : (View) -> Unit {
    override operator fun invoke(it: View) {
        // A receipt summary with an account id is required before anything else is checked.
        if (ui.viewModel.summaryWrPositionDataByDialog.value?.accountid.isNullOrEmpty()) {
            ToastUtils.showLong("没有对应的仓单数据，不能进行挂牌操作")
            return
        }
        if (ui.listednumberEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }

        // Runs only after the empty check above, so the quantity field holds text when parsed.
        if (ui.listednumberEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }

        // The basis must parse as a number; it is sent as PriceMove.
        if (ui.basisInputEdittext.text.toString().toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入基差")
            return
        }

        if (ui.startInputNumber.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }
        // With no standard or minimum, the floor is 0, so any non-negative start quantity passes.
        if (ui.startInputNumber.text.toString().toLong() < (data.wrFtWrstandard?.minivalue?.toLong()
                ?: 0)
        ) {
            ToastUtils.showLong("起摘数量不能小于${data.wrFtWrstandard?.minivalue}")
            return
        }

        //规格数据
        val factoryItems = data.factoryItems
        // Quantity, basis and start quantity come from the fields just validated; the user and
        // account ids default to 0 if the global store is absent.
        ui.viewModel.requeryWRListingOrderReq(
            LadingBillId = 0,
            TradeDate = TimeUtils.getNowTime("yyyyMMdd"),
            SubNum = 0,
            WRFactorTypeId = 0,
            UserID = GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
            AccountID = GlobalDataCollection.getInstance()?.accountId ?: 0,
            IsSpecified = 0,
            OrderQty = ui.listednumberEdittext.text.toString().toLong(),
            DeliveryGoodsID = (data.deliveryGoodsID?.toString()?.toInt()) ?: 0,
            WRPriceType = 2,
            WRTradeGoods = ui.getWRTradeGoods(data),
            PriceFactor = 1.0,
            PriceMove = ui.basisInputEdittext.text.toString().toDouble(),
            TimevalidType = 4,
            FirstRatio = 0.0,
            PerformanceTemplateID = 0,
            BuyOrSell = 1,
            PriceDisplayMode = 1,
            CanBargain = 0,
            ApplyID = 0,
            CanPart = 1,
            DeliveryMonth = data.deliveryMonth ?: "",
            HasWr = 0,
            DelistMinQty = ui.startInputNumber.text.toString().toLong(),
            WRStandardID = data.wrFtWrstandard?.wrstandardid?.toString()?.toInt() ?: 0,
            FactoryItems = factoryItems,
            isSuccess = ListedSubmitCallback(this)
        )
    }

}
