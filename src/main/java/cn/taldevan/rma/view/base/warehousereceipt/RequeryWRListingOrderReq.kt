package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication
import mtp.polymer.com.autowidget.utils.TaskUiModel

/** 请求挂牌委托*/
fun WarehouseReceiptViewModel.requeryWRListingOrderReqJob(
    MarginFlag: Int,//保证金标识
    MarginAlgorithm: Int,//保证金计算算法
    MarginValue: Double,//保证金值
    AllFriendsFlag: Int,//是否对全部好友可见
    LadingBillId: Long,//提货账单Id
    TradeDate: String,//交易日
    AccountID: Long,//账户ID
    OrderQty: Long,//数量

    IsSpecified: Int,//是否指定
    SubNum: Long,//子级用户ID
    DeliveryMonth: String,//交割月
    DeliveryGoodsID: Int,//交割商品子商品

    WRFactorTypeId: Long,//标准仓单因素品种
    UserID: Int,//用户ID
    MatchAccIDsString: List<String>,//指定ID列表

    WRPriceType: Int,//计价类型
    FixedPrice: Double,//指定价格
    WRTradeGoods: WarehouseTradeMI1.WRGoodsInfo,//行情参照商品
    PriceFactor: Double,//价格指数
    PriceMove: Double,//升贴水
    DelistMinQty: Long,//摘牌数量的最小值
    TimevalidType: Int,//评估期限类型

    FirstRatio: Double,//首笔货款比例
    PerformanceTemplateID: Long,//履约模板id
    BuyOrSell: Int,//买卖方向
    CanPart: Int,//是否允许分批交易
    HasWr: Int,//是否是标准仓单
    WRStandardID: Int,//仓单标准ID
    PriceDisplayMode: Int,//价格显示方式
    CanBargain: Int,//是否允许还价
    Attachment1: String,//附件集合1
    Attachment2: String,//附件集合2
    Remark: String,//备注
    ApplyID: Long,//申请Id
    FactoryItems: List<WarehouseTradeMI1.DGFactoryItems>,
    isSuccess: (Boolean) -> Unit
) {
    // Arguments are passed by name, so their order can differ from this signature. With no
    // warehouseManager, no request is sent and neither loadingDialogStatus nor isSuccess is
    // touched.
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
    ) { isSuccess_, error_ ->
        if (isSuccess_) {
            // The success status is posted before isSuccess(true) runs, so it is already queued
            // when the caller reacts.
            loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
            isSuccess(true)
        } else {
            // On failure isSuccess is never invoked, and only the failed status is posted. A null
            // error or message falls back to a generic failure message.
            loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error_?.message ?: "请求失败")))
        }
    }
}
