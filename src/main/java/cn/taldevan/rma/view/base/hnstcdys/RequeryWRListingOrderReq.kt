package cn.taldevan.rma.view.base.hnstcdys

import androidx.lifecycle.viewModelScope

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication

import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Parameter names differ from the request's field names: LadingBillId goes to baseGoodsId, SubNum
 * to quoteFeeRate, and AllFriendsFlag, not BuyOrSell, to isBuy. Keep this mapping when adding or
 * reordering fields.
 */
fun HnstcdysViewModel.requeryWRListingOrderReq(
    UserID: Int,
    DeliveryGoodsID: Int,
    LadingBillId: Long,
    SubNum: Long,
    WRTradeGoods: WarehouseTradeMI1.WRGoodsInfo,
    OrderQty: Long,
    AccountID: Long,
    TradeDate: String,
    BuyOrSell: Int,
    WRFactorTypeId: Long,
    WRPriceType: Int,
    PriceMove: Double,
    IsSpecified: Int,
    MatchAccIDsString: List<Long>,
    DeliveryMonth: String,
    WRStandardID: Int,
    PriceFactor: Double,
    MarginFlag: Int,
    MarginAlgorithm: Int,
    MarginValue: Double,
    FixedPrice: Double,
    HasWr: Int,
    CanBargain: Int,
    TimevalidType: Int,
    PriceDisplayMode: Int,
    CanPart: Int,
    Remark: String,
    FactoryItems: List<WarehouseTradeMI1.HD_FYItem>,
    ApplyID: Long,
    AllFriendsFlag: Int,
    DelistMinQty: Long,
    PerformanceTemplateID: Long,
    Attachment1: String,
    Attachment2: String,
    FirstRatio: Double,
    isSuccess: (Boolean) -> Unit
) {
    viewModelScope.launch {
        // If the application instance or warehouse manager is null, no request is sent, isSuccess
        // is never called and the dialog state never changes.
        MyApplication.instance?.warehouseManager?.HdWROrderReq(
            baseGoodsId = LadingBillId,//long
            tradeDate = TradeDate,
            quoteFeeRate = SubNum,//long
            orderSource = WRFactorTypeId,//long
            wrAttachedAccountId = UserID,
            wealthAccountId = AccountID,//long
            accountType = IsSpecified,
            entrustQty = OrderQty,//long    委托总量
            goodsId = DeliveryGoodsID,//int
            priceType = WRPriceType,
            entrustPrice = FixedPrice,//double  委托单价
            wrTradeGoods = WRTradeGoods,//WRGoodsInfo
            quoteFactor = PriceFactor,//double  报价系数
            quoteFee = PriceMove,//double
            timevalidType = TimevalidType,
            paymentRatio = FirstRatio,//double   付款比例
            paymentTempletId = PerformanceTemplateID,//long
            buy_SellType = BuyOrSell,//int
            priceSource = PriceDisplayMode,//int
            canBargain = CanBargain,//是否可议价
            reservedFields1 = Attachment1,//string
            reservedFields2 = Attachment2,//string
            remark = Remark,//string
            lastApplyOrderId = ApplyID,//long
            partialTrade = CanPart,//是否允许部分成交
            recipients = MatchAccIDsString,//List<Long>
            delivery = DeliveryMonth,//string
            isTotalValuation = HasWr,//是否整单估值
            deliveryPoint = WRStandardID,//int
            delistMinQty = DelistMinQty,//long
            factoryItems = FactoryItems,//List
            marginValuation = MarginFlag,//int
            marginAlgorithm = MarginAlgorithm,//int
            margin = MarginValue,//double
            isBuy = AllFriendsFlag
        ) { b: Boolean, error: Error? ->
            if (b) {
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                // isSuccess only ever receives true, after the success state has been posted.
                isSuccess(true)
            } else {
                // On failure isSuccess is not called, so the caller learns of it only through
                // loadingDialogStatus.
                loadingDialogStatus.postValue(
                    TaskUiModel.failed(
                        InteractiveException(
                            error?.message!!
                        )
                    )
                )
            }
        }
    }
}
