package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * 挂牌
 */
internal fun requeryWRListingOrderReqTask(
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
    // Skipped entirely, with no status posted, when the application or warehouse manager is null.
    // Arguments go by name, so same-typed values such as priceFactor and priceMove cannot swap.
    MyApplication.instance?.warehouseManager?.HdWROrderReq(
        0,
        "",
        ladingBillId,
        tradeDate,
        subNum,
        wrFactorTypeId,
        userId,
        accountId,
        isSpecified,
        orderQty,
        deliveryGoodsId,
        wrPriceType,
        fixedPrice,
        wrTradeGoods,
        priceFactor,
        priceMove,
        timevalidType,
        firstRatio,
        performanceTemplateId,
        buyOrSell,
        priceDisplayMode,
        canBargain,
        attachment1,
        attachment2,
        remark,
        applyId,
        canPart,
        matchAccIdsString,
        deliveryMonth,
        hasWr,
        wrStandardId,
        delistMinQty,
        factoryItems,
        marginFlag,
        marginAlgorithm,
        marginValue,
        allFriendsFlag
    ) { isSuccess1, error1 ->
        if (isSuccess1) {
            // postValue lets the reply post from any thread, and the dialog shows the success
            // text.
            viewModel.loadingDialogStatus.postValue(
                TaskUiModel.success("请求成功")
            )
            // The caller hears of success only after the dialog status is queued.
            isSuccess(true)
        } else {
            // On failure the caller's callback is not invoked, and the error message reaches the
            // user through the dialog instead.
            viewModel.loadingDialogStatus.postValue(
                TaskUiModel.failed(InteractiveException(error1?.message!!))
            )
        }
    }
}
