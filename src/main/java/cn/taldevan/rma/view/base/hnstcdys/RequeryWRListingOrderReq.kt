/*
 * Sends an HdWROrderReq request from a view model coroutine and reports the result through
 * loadingDialogStatus. Every argument passes unchanged to the warehouse manager, whose callback
 * decides the outcome. On success it posts a success model and then calls isSuccess with true. On
 * failure it posts a failed model wrapping an InteractiveException and never calls isSuccess.
 */
package cn.taldevan.rma.view.base.hnstcdys

import androidx.lifecycle.viewModelScope

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication

import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Each argument goes by name to the WarehouseManager.HdWROrderReq parameter of the same name.
 * HnstcdysViewModel.requeryWRListingOrderReq shows the loading state and sends through here.
 */
fun HnstcdysViewModel.requeryWRListingOrderReqJob(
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
    MatchAccIDsString: List<String>,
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
    FactoryItems: List<WarehouseTradeMI1.DGFactoryItems>,
    ApplyID: Long,
    AllFriendsFlag: Int,
    DelistMinQty: Long,
    PerformanceTemplateID: Long,
    Attachment1: String,
    Attachment2: String,
    FirstRatio: Double,
    isSuccess: (Boolean) -> Unit
) {
    // The launch is tied to viewModelScope, so it is cancelled when the view model is cleared.
    viewModelScope.launch {
        // If the application instance or warehouse manager is null, nothing is sent and neither
        // loadingDialogStatus nor isSuccess is touched, so a loading dialog already shown gets no
        // final state from here.
        MyApplication.instance?.warehouseManager?.HdWROrderReq(
            LadingBillId = LadingBillId,//long
            TradeDate = TradeDate,
            SubNum = SubNum,//long
            WRFactorTypeId = WRFactorTypeId,//long
            UserID = UserID,
            AccountID = AccountID,//long
            IsSpecified = IsSpecified,
            OrderQty = OrderQty,//long    委托总量
            DeliveryGoodsID = DeliveryGoodsID,//int
            WRPriceType = WRPriceType,
            FixedPrice = FixedPrice,//double  委托单价
            WRTradeGoods = WRTradeGoods,//WRGoodsInfo
            PriceFactor = PriceFactor,//double  报价系数
            PriceMove = PriceMove,//double
            TimevalidType = TimevalidType,
            FirstRatio = FirstRatio,//double   付款比例
            PerformanceTemplateID = PerformanceTemplateID,//long
            BuyOrSell = BuyOrSell,//int
            PriceDisplayMode = PriceDisplayMode,//int
            CanBargain = CanBargain,//是否可议价
            Attachment1 = Attachment1,//string
            Attachment2 = Attachment2,//string
            Remark = Remark,//string
            ApplyID = ApplyID,//long
            CanPart = CanPart,//是否允许部分成交
            MatchAccIDsString = MatchAccIDsString,//List<String>
            DeliveryMonth = DeliveryMonth,//string
            HasWr = HasWr,//是否整单估值
            WRStandardID = WRStandardID,//int
            DelistMinQty = DelistMinQty,//long
            FactoryItems = FactoryItems,//List
            MarginFlag = MarginFlag,//int
            MarginAlgorithm = MarginAlgorithm,//int
            MarginValue = MarginValue,//double
            AllFriendsFlag = AllFriendsFlag
        ) { b: Boolean, error: Error? ->
            if (b) {
                // postValue works from any thread, so the callback need not run on the main
                // thread; observers receive the value on the main thread.
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                // postValue is asynchronous, so isSuccess may run before observers see the success
                // state.
                isSuccess(true)
            } else {
                // A null error or message falls back to the fixed failure text; callers learn of
                // failure only through loadingDialogStatus.
                loadingDialogStatus.postValue(
                    TaskUiModel.failed(
                        InteractiveException(
                            error?.message ?: "请求失败"
                        )
                    )
                )
            }
        }
    }
}
