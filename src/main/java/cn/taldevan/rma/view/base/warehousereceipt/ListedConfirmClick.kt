/*
 * Validates the sell-listing form and, once every check passes, sends a warehouse-receipt listing
 * request through the UI's view model. Checks run in a fixed order, and each failure shows a long
 * toast and returns, so later checks can rely on earlier ones, such as the quantity text being
 * non-empty before it is parsed. UI type "1" lists against a selected spot detail, and any other
 * type against the summary position data. On success the view model is told to close the dialog.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.utils.TimeUtils

import com.blankj.utilcode.util.ToastUtils

/**
 * 挂牌确认点击事件
 */
class ListedConfirmClick(
    private val ui: FloatSellListedUI,
    private val data: OrderQuoteData
) : (View) -> Unit {
    override fun invoke(view: View) {

        // Type "1" needs a chosen spot detail with a non-empty goods id; other types need summary
        // position data with a non-empty account id.
        when (ui.type == "1") {
            true -> if (ui.selectSpotDetailsData.value?.deliverygoodsid.isNullOrEmpty()) {
                ToastUtils.showLong("请选择现货仓单明细")
                return
            }
            false -> if (ui.viewModel.summaryWrPositionDataByDialog.value?.accountid.isNullOrEmpty()) {
                ToastUtils.showLong("没有对应的仓单数据，不能进行挂牌操作")
                return
            }
        }

        if (ui.listednumberEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }

        if (ui.listednumberEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }

        // Reached only for non-zero numbers; for example 1.5 passes the zero check but fails
        // toLongOrNull here.
        if (ui.listednumberEdittext.text.toString().toLongOrNull() == null) {
            ToastUtils.showLong("挂牌数量必须为整数")
            return
        }

        // The basis must parse as a double, since it is later sent as PriceMove.
        if (ui.basisInputEdittext.text.toString().toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入基差")
            return
        }

        if (ui.startInputNumber.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }
        // Elvis binds tighter than <, so a missing minivalue makes the minimum 0; with minivalue
        // 10, an entry of 5 is rejected.
        if (ui.startInputNumber.text.toString()
                .toLong() < data.minivalue?.toLong() ?: 0L
        ) {
            ToastUtils.showLong("起摘数量不能小于${data.minivalue}")
            return
        }

        // Both branches pass today's date as yyyyMMdd, the listing quantity, the basis as
        // PriceMove and the start quantity as DelistMinQty.
        when (ui.type == "1") {
            true -> {
                // Spot-detail listing: the lading bill id and sub number come from the selected
                // detail, HasWr is 1, and absent ids fall back to 0.
                ui.viewModel.requeryWRListingOrderReq(
                    ui.selectSpotDetailsData.value?.ladingbillid?.toLong() ?: 0L,
                    TimeUtils.getNowTime("yyyyMMdd"),
                    ui.selectSpotDetailsData.value?.subnum?.toLong() ?: 0L,
                    data.wrfactortypeid?.toLong() ?: 0L,
                    GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                    GlobalDataCollection.getInstance()?.accountId ?: 0L,
                    0,
                    ui.listednumberEdittext.text.toString().toLong(),
                    data.deliverygoodsid?.toInt() ?: 0,
                    2,
                    WRTradeGoods = ui.getWRTradeGoods(data),
                    PriceFactor = 1.0,
                    PriceMove = ui.basisInputEdittext.text.toString().toDouble(),
                    TimevalidType = 4,
                    FirstRatio = 0.0,
                    PerformanceTemplateID = 0L,
                    BuyOrSell = 1,
                    PriceDisplayMode = 1,
                    CanBargain = 0,
                    ApplyID = 0L,
                    CanPart = 1,
                    HasWr = 1,
                    DelistMinQty = ui.startInputNumber.text.toString().toLong(),
                    WRStandardID = data.wrstandardid?.toInt() ?: 0,
                    FactoryItems = arrayListOf(),
                    isSuccess = { ui.viewModel.controlDialogDisappear.postValue(true) }
                )
            }
            false -> {
                // Same request as the type "1" branch, except that the lading bill id and sub
                // number are 0 and HasWr is 0.
                ui.viewModel.requeryWRListingOrderReq(
                    0L,
                    TimeUtils.getNowTime("yyyyMMdd"),
                    0L,
                    data.wrfactortypeid?.toLong() ?: 0L,
                    GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                    GlobalDataCollection.getInstance()?.accountId ?: 0L,
                    0,
                    ui.listednumberEdittext.text.toString().toLong(),
                    data.deliverygoodsid?.toInt() ?: 0,//现货
                    2,
                    WRTradeGoods = ui.getWRTradeGoods(data),
                    PriceFactor = 1.0,
                    PriceMove = ui.basisInputEdittext.text.toString().toDouble(),
                    TimevalidType = 4,//委托状态
                    FirstRatio = 0.0,
                    PerformanceTemplateID = 0L,
                    BuyOrSell = 1,
                    PriceDisplayMode = 1,
                    CanBargain = 0,
                    ApplyID = 0L,
                    CanPart = 1,
                    HasWr = 0,
                    DelistMinQty = ui.startInputNumber.text.toString().toLong(),
                    WRStandardID = data.wrstandardid?.toInt() ?: 0,
                    FactoryItems = arrayListOf(),
                    isSuccess = { ui.viewModel.controlDialogDisappear.postValue(true) }
                )
            }
        }


    }
}
