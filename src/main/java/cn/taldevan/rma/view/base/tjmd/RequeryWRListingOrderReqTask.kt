/*
 * Places a warehouse-receipt listing order by passing every field to the application's warehouse
 * manager, then reports the outcome through the view model's loading dialog status. On success it
 * posts a success model and calls isSuccess with true. On failure it posts a failed model that
 * wraps the error and does not call isSuccess.
 */
package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * 挂牌
 */
internal suspend fun requeryWRListingOrderReqTask(
    viewModel: TjmdMarketViewModel,
    marginFlag: Int,
    marginAlgorithm: Int,
    marginValue: Double,
    allFriendsFlag: Int, //是否全员可见
    ladingBillId: Long,
    tradeDate: String,
    accountId: Long,
    orderQty: Long,
    isSpecified: Int,
    subNum: Long,
    deliveryMonth: String,
    deliveryGoodsId: Int,
    wrFactorTypeId: Long,
    userId: Int,
    matchAccIdsString: List<String>,
    wrPriceType: Int,
    fixedPrice: Double,
    wrTradeGoods: WarehouseTradeMI1.WRGoodsInfo,
    priceFactor: Double,
    priceMove: Double,
    delistMinQty: Long,
    timevalidType: Int,
    firstRatio: Double,
    performanceTemplateId: Long,
    buyOrSell: Int,
    canPart: Int,
    hasWr: Int,
    wrStandardId: Int,
    priceDisplayMode: Int,
    canBargain: Int,
    attachment1: String,
    attachment2: String,
    remark: String,
    applyId: Long,
    factoryItems: List<WarehouseTradeMI1.DGFactoryItems>,
    isSuccess : (isSuccess: Boolean) -> Unit
) {
    // Named arguments map each camelCase parameter onto the request field of the same meaning.
    // When the application instance or its warehouse manager is null, nothing is sent, no status
    // is posted and isSuccess is never called.
    MyApplication.instance?.warehouseManager?.HdWROrderReq(
        LadingBillId=  ladingBillId,
        TradeDate=  tradeDate,
        SubNum=  subNum,
        WRFactorTypeId=  wrFactorTypeId,
        UserID=  userId,
        AccountID=  accountId,
        IsSpecified=  isSpecified,
        OrderQty=  orderQty,
        DeliveryGoodsID=  deliveryGoodsId,
        WRPriceType=  wrPriceType,
        FixedPrice=  fixedPrice,
        WRTradeGoods=  wrTradeGoods,
        PriceFactor=  priceFactor,
        PriceMove=  priceMove,
        TimevalidType=  timevalidType,
        FirstRatio=  firstRatio,
        PerformanceTemplateID=  performanceTemplateId,
        BuyOrSell=  buyOrSell,
        PriceDisplayMode=  priceDisplayMode,
        CanBargain=  canBargain,
        Attachment1=  attachment1,
        Attachment2=  attachment2,
        Remark=  remark,
        ApplyID=  applyId,
        CanPart=  canPart,
        MatchAccIDsString  = matchAccIdsString,
        DeliveryMonth=  deliveryMonth,
        HasWr=  hasWr,
        WRStandardID=  wrStandardId,
        DelistMinQty=  delistMinQty,
        FactoryItems=  factoryItems,
        MarginFlag =  marginFlag,
        MarginAlgorithm = marginAlgorithm,
        MarginValue = marginValue,
        AllFriendsFlag = allFriendsFlag
    ) { isSuccess1, error1 ->
        if (isSuccess1) {
            // The success status is posted before isSuccess(true) is invoked.
            viewModel.loadingDialogStatus.postValue(
                TaskUiModel.success("请求成功")
            )
            isSuccess(true)
        } else {
            // When the manager returns no error, or an error whose message is null, the fallback
            // text 请求失败 is wrapped in the InteractiveException instead.
            viewModel.loadingDialogStatus.postValue(
                TaskUiModel.failed(InteractiveException(error1?.message ?: "请求失败"))
            )
        }
    }
}
