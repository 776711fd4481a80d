/*
 * Validates the floating-price buy listing form and, if every check passes, submits it as a
 * listing order through the view model. Checks run in a fixed order and the first failure shows a
 * long toast and returns without sending. The result callback is given this listener so it can
 * reach the UI and the tag.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import com.blankj.utilcode.util.ToastUtils

internal class FloatBuyListedUIOrderClickListener(val ui: FloatBuyListedUI, val data: ListedData, val tag: String) : (View?) -> Unit {
    override fun invoke(view: View?) {

        // The basis must parse as a number, since it is later sent as PriceMove.
        ui.basisInputEdittext.text.toString().let {
            if (it.toDoubleOrNull() == null) {
                ToastUtils.showLong("请输入基差")
                return
            }
        }
        ui.oneNumberInputEdittext.text.toString().let {
            if (it.isEmpty()) {
                ToastUtils.showLong("请输入挂牌数量")
                return
            }
        }
        // The quantity must be non-zero.
        ui.oneNumberInputEdittext.text.toString().toDouble().let {
            if (it == 0.toDouble()) {
                ToastUtils.showLong("挂牌数量不能为零")
                return
            }
        }
        // An empty starting-pick quantity is rejected before the toLong call below.
        ui.startInputNumber.text.toString().let {
            if (it.isEmpty()) {
                ToastUtils.showLong("请输入起摘数量")
                return
            }
        }

        // With no standard or minimum, the lower bound is 0, so any non-negative value passes.
        ui.startInputNumber.text.toString().toLong().let {
            if (it < (data.wrFtWrstandard?.minivalue?.toLong() ?: 0)) {
                ToastUtils.showLong("起摘数量不能小于${data.wrFtWrstandard?.minivalue}")
                return
            }
        }

        // TradeDate is today as yyyyMMdd; the user id, account id, goods id and standard id fall
        // back to 0 when missing.
        ui.viewModel.requeryWRListingOrderReq(TradeDate = TimeUtils.getNowTime("yyyyMMdd"), SubNum = 0, UserID = GlobalDataCollection.instance?.loginRsp?.userID
                ?: 0, AccountID = ui.selectAccountData.value?.accountid
                ?: 0, IsSpecified = 0, OrderQty = ui.oneNumberInputEdittext.text.toString().toLong(), DeliveryGoodsID = data.deliveryGoodsID?.toInt()
                ?: 0,
                WRPriceType = 2, WRTradeGoods = ui.getWRTradeGoods(data), PriceFactor = 1.toDouble(), PriceMove = ui.basisInputEdittext.text.toString().toDouble(), TimevalidType = 4, FirstRatio = 0.0,
                PerformanceTemplateID = 0, BuyOrSell = 0, PriceDisplayMode = 1, CanBargain = 0,
                CanPart = 1, ApplyID = 0, HasWr = 1, DelistMinQty = ui.startInputNumber.text.toString().toLong(), WRStandardID = data.wrFtWrstandard?.wrstandardid?.toInt()
                ?: 0, FactoryItems = data.factoryItems, isSuccess = FloatBuyListedUIOrderResultCallback(this))


    }

}
