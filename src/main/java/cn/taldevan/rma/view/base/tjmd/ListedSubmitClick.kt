/*
 * Click handler that validates the listing form on TjmdFloatBuyListedUI and, if every check
 * passes, sends a listing order through the UI's view model. Checks run in a fixed order: basis is
 * numeric, quantity is present, quantity is non-zero, starting quantity is present, starting
 * quantity is not below the standard's minimum. The first failure shows a long toast and returns
 * without sending anything. On success the callback drops the quote subscription for this tag,
 * then posts true to make the dialog close.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import com.blankj.utilcode.util.ToastUtils
import cn.taldevan.rma.global.utils.TimeUtils

/**
 * 提交挂牌委托
 */
internal class ListedSubmitClick(private val ui: TjmdFloatBuyListedUI,
                                 private val data: ListedData,
                                 private val tag: String) : (View) -> Unit {


    override fun invoke(view: View) {
        val basisValue = ui.basisInputEdittext.text.toString()

        if (basisValue.toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入基差")
            return
        }
        val text = ui.oneNumberInputEdittext.text.toString()
        if (text.isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }
        if (ui.oneNumberInputEdittext.text.toString().toDouble() == 0.toDouble()) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }
        var startNum = ui.startInputNumber.text.toString()

        if (startNum.isEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }

        // A missing standard or minimum falls back to 0, so any non-negative starting quantity
        // passes this check.
        if (ui.startInputNumber.text.toString().toLong() < (data.wrFtWrstandard?.minivalue?.toLong()
                        ?: 0)) {
            ToastUtils.showLong("起摘数量不能小于${data.wrFtWrstandard?.minivalue}")
            return
        }

        // Missing user, account, goods or standard ids are sent as 0 instead of blocking the
        // request, and the basis entered above becomes PriceMove.
        ui.viewModel.requeryWRListingOrderReq(
                TradeDate = TimeUtils.getNowTime("yyyyMMdd"),
                UserID = GlobalDataCollection.instance?.loginRsp?.userID ?: 0,
                AccountID = ui.selectAccountData.value?.accountid ?: 0,
                OrderQty = (ui.oneNumberInputEdittext.text.toString().toLong()),
                DeliveryGoodsID = data.deliveryGoodsID?.toInt() ?: 0,
                WRPriceType = 2,
                WRTradeGoods = ui.getWRTradeGoods(data),
                PriceMove = ui.basisInputEdittext.text.toString().toDouble(),
                DeliveryMonth = data.deliveryMonth ?: "",
                DelistMinQty = ui.startInputNumber.text.toString().toLong(),
                WRStandardID = data.wrFtWrstandard?.wrstandardid?.toInt()?:0,
                FactoryItems = data.factoryItems
        ) {

            ui.viewModel.removeSubscriptQuote(tag)

            ui.viewModel.controlDialogDisappear.postValue(true)
        }

    }


}
