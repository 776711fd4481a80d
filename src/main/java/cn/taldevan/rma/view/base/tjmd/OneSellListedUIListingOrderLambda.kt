/*
 * Click handler for the listing button that checks the chosen spot detail, the template and three
 * text inputs in a fixed order, stopping with a toast at the first failure. When all checks pass,
 * it builds one listing order request through the view model from the inputs, the selected
 * account, the global login and the ListedData. The two request branches differ only in HasWr,
 * chosen by ui.type. The trailing callback posts to controlDialogDisappear and clears the template
 * selection.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import com.blankj.utilcode.util.ToastUtils

// 挂牌按钮
internal class OneSellListedUIListingOrderLambda(private val ui: OneSellListedUI, private val data: ListedData) : Function1<View, Unit> {
    override fun invoke(p1: View) {
                // 提交下单【请选择现货仓单明细】
                val spotDetails = ui.selectSpotDetailsData.value
                // isNullOrEmpty covers both no selection, where spotDetails is null, and a
                // selected detail whose deliverygoodsid is null or empty.
                if (spotDetails?.deliverygoodsid.isNullOrEmpty()) {
                    ToastUtils.showLong("请选择现货仓单明细")
                    return
                }
                // 仅当已选模版的 autoid 为空串时提示
                if (ui.viewModel.selectPerformanceStepData.value?.autoid?.isEmpty() == true) {
                    ToastUtils.showLong("请选择履约模版")
                    return
                }
                // 挂牌价格
                if (ui.onePriceInputEdittext.text.toString().isEmpty()) {
                    ToastUtils.showLong("请输入挂牌价格")
                    return
                }
                // Inputs such as 0, 0.0 or 00 all parse to 0.0 and are rejected here.
                if (ui.onePriceInputEdittext.text.toString().toDouble() == 0.0) {
                    ToastUtils.showLong("挂牌价格不能为零")
                    return
                }
                // 挂牌数量
                if (ui.oneNumberInputEdittext.text.toString().isEmpty()) {
                    ToastUtils.showLong("请输入挂牌数量")
                    return
                }
                // Same zero rule as the price, applied to the listing quantity that becomes
                // OrderQty.
                if (ui.oneNumberInputEdittext.text.toString().toDouble() == 0.0) {
                    ToastUtils.showLong("挂牌数量不能为零")
                    return
                }
                // 起摘数量
                if (ui.startInputNumber.text.toString().isEmpty()) {
                    ToastUtils.showLong("请输入起摘数量")
                    return
                }
                // Same LiveData value as spotDetails; a null ladingbillid or subnum makes
                // LadingBillId or SubNum 0L.
                val spotDetailsItem = ui.selectSpotDetailsData.value


                // ui.type is compared as a string: "1" sends HasWr = 1, any other value sends
                // HasWr = 0, with every other argument identical.
                if (ui.type == "1") {
                    // TradeDate is the current date formatted yyyyMMdd; AccountID falls back to 0L
                    // when no account is selected, and UserID to 0 when the global login response
                    // is missing.
                    ui.viewModel.requeryWRListingOrderReq(
                        LadingBillId = spotDetailsItem?.ladingbillid?.toLong() ?: 0L,
                        TradeDate = TimeUtils.getNowTime("yyyyMMdd"),
                        SubNum = spotDetailsItem?.subnum?.toLong() ?: 0L,
                        WRFactorTypeId = 0L,
                        UserID = GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                        AccountID = ui.selectAccountData.value?.accountid ?: 0L,
                        IsSpecified = 0,
                        OrderQty = ui.oneNumberInputEdittext.text.toString().toLong(),
                        DeliveryGoodsID = data.deliveryGoodsID?.toInt() ?: 0,
                        WRPriceType = 1,
                        FixedPrice = ui.onePriceInputEdittext.text.toString().toDouble(),
                        WRTradeGoods = WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                        TimevalidType = 4,
                        FirstRatio = 0.0,
                        PerformanceTemplateID = ui.viewModel.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L,
                        BuyOrSell = 1,
                        PriceDisplayMode = 1,
                        CanBargain = 0,
                        ApplyID = 0L,
                        CanPart = 1,
                        HasWr = 1,
                        DelistMinQty = ui.startInputNumber.text.toString().toLong(),
                        WRStandardID = data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                        FactoryItems = data.factoryItems
                    ) {
                        // Posts true to controlDialogDisappear for its observers and replaces the
                        // selected template with a new PermancePlanTmpData, so the previous
                        // template is not reused for the next listing.
                        ui.viewModel.controlDialogDisappear.postValue(true)
                        ui.viewModel.selectPerformanceStepData.postValue(PermancePlanTmpData())
                    }
                } else {
                    // Taken for any ui.type other than "1".
                    ui.viewModel.requeryWRListingOrderReq(
                        LadingBillId = spotDetailsItem?.ladingbillid?.toLong() ?: 0L,
                        TradeDate = TimeUtils.getNowTime("yyyyMMdd"),
                        SubNum = spotDetailsItem?.subnum?.toLong() ?: 0L,
                        WRFactorTypeId = 0L,
                        UserID = GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                        AccountID = ui.selectAccountData.value?.accountid ?: 0L,
                        IsSpecified = 0,
                        OrderQty = ui.oneNumberInputEdittext.text.toString().toLong(),
                        DeliveryGoodsID = data.deliveryGoodsID?.toInt() ?: 0,
                        WRPriceType = 1,
                        FixedPrice = ui.onePriceInputEdittext.text.toString().toDouble(),
                        WRTradeGoods = WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                        TimevalidType = 4,
                        FirstRatio = 0.0,
                        PerformanceTemplateID = ui.viewModel.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L,
                        BuyOrSell = 1,
                        PriceDisplayMode = 1,
                        CanBargain = 0,
                        ApplyID = 0L,
                        CanPart = 1,
                        HasWr = 0,
                        DelistMinQty = ui.startInputNumber.text.toString().toLong(),
                        WRStandardID = data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                        FactoryItems = data.factoryItems
                    ) {
                        ui.viewModel.controlDialogDisappear.postValue(true)
                        ui.viewModel.selectPerformanceStepData.postValue(PermancePlanTmpData())
                    }
                }


    }
}
