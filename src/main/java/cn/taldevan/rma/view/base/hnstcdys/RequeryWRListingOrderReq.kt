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
            0,
            "",
            LadingBillId,
            TradeDate,
            SubNum,
            WRFactorTypeId,
            UserID,
            AccountID,
            IsSpecified,
            OrderQty,
            DeliveryGoodsID,
            WRPriceType,
            FixedPrice,
            WRTradeGoods,
            PriceFactor,
            PriceMove,
            TimevalidType,
            FirstRatio,
            PerformanceTemplateID,
            BuyOrSell,
            PriceDisplayMode,
            CanBargain,
            Attachment1,
            Attachment2,
            Remark,
            ApplyID,
            CanPart,
            MatchAccIDsString,
            DeliveryMonth,
            HasWr,
            WRStandardID,
            DelistMinQty,
            FactoryItems,
            MarginFlag,
            MarginAlgorithm,
            MarginValue,
            AllFriendsFlag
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
