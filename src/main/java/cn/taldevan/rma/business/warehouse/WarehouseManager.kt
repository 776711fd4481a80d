/*
 * Wraps two transports behind callback-style methods for warehouse receipt trading and regional
 * stock management. The query methods build an HTTP URL from a base address stored in SPUtils
 * under "goCommonSearchUrl" plus a fixed endpoint path. They pass the caller's parameter map to a
 * new MyOkHttpUtils and let a per-endpoint callback class turn the reply into a typed list for the
 * caller's lambda. The order, stock and warehouse methods build a request with WarehouseAdapter
 * and send it over the application's trade socket, naming a response function code and a callback
 * that reports success or an Error. No state is kept between calls, so the methods can be called
 * in any order.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.business.warehouse.adapter.WarehouseAdapter
import cn.taldevan.rma.global.data.AreaStockApplyData
import cn.taldevan.rma.global.data.AreaStockApplySumData
import cn.taldevan.rma.global.data.AreaStockData
import cn.taldevan.rma.global.data.AreaStockReportData
import cn.taldevan.rma.global.data.FaProductDetailData
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.global.data.WrAverageTradePriceData
import cn.taldevan.rma.global.data.WrGoodsInfoData
import cn.taldevan.rma.global.data.WrOrderDetailData
import cn.taldevan.rma.global.data.WrOutInApplyData
import cn.taldevan.rma.global.data.WrSpecialMatchOrderData
import cn.taldevan.rma.global.data.WrTradeBargainApplyData
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI1
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.MyApplication

import com.blankj.utilcode.util.SPUtils

import java.io.IOException

/**
 * Holds no fields. Every method reads application or preference state at the moment it is called,
 * so one instance can be reused, or a new one made per call, with the same behaviour.
 */
class WarehouseManager {

    /**
     * @Description 获取品类类型
     */
    fun queryFaProductDetail(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<FaProductDetailData>?, error: Error?) -> Unit
    ) {
        // The base URL is looked up on every call rather than cached, so a changed preference
        // value applies to the next request. The params map is passed through unchanged and the
        // result reaches the caller through QueryFaProductDetailCallback, which wraps the lambda.
        // The third argument "1" is the same for every query in this class.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryFaProductDetail",
            params, "1", QueryFaProductDetailCallback(responseBack)
        )
    }

    /**
     * @Description 获取品类信息
     */
    fun queryWrBsGoodsInfo(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<WrGoodsInfoData>?, error: Error?) -> Unit
    ) {
        // Returns the same WrGoodsInfoData element type as queryWrGoodsInfo but calls the
        // QueryWrBsGoodsInfo endpoint, so the two differ only in path and callback class.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryWrBsGoodsInfo",
            params, "1", QueryWrBsGoodsInfoCallback(responseBack)
        )
    }

    /**
     * @Description 查询品牌信息
     */
    fun queryWrGoodsInfo(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<WrGoodsInfoData>?, error: Error?) -> Unit
    ) {
        // Follows the same WrTrade2 pattern as the queries above; QueryWrGoodsInfoCallback turns
        // the reply into WrGoodsInfoData items.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryWrGoodsInfo",
            params, "1", QueryWrGoodsInfoCallback(responseBack)
        )
    }

    /**
     * @Description 获取指定合同均价信息
     */
    fun queryWrAverageTradePrice(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<WrAverageTradePriceData>?, error: Error?) -> Unit
    ) {
        // No key is added to or checked in the params map here, so whatever contract filter the
        // caller supplies is sent as is to QueryWrAverageTradePrice.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryWrAverageTradePrice",
            params, "1", QueryWrAverageTradePriceCallback(responseBack)
        )
    }

    /**
     * @Description 查询 持仓信息
     */
    fun queryHoldLB(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<HoldLBData>?, error: Error?) -> Unit
    ) {
        // Only forwards the URL and map, so any handling of an empty or failed reply happens
        // inside QueryHoldLBCallback, not in this method.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryHoldLB",
            params, "1", QueryHoldLBCallback(responseBack)
        )
    }

    /**
     * @Description 查询买卖转单信息
     */
    fun queryWrTradeDetail(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<WrSpecialMatchOrderData>?, error: Error?) -> Unit
    ) {
        // Although it targets QueryWrTradeDetail, the result type is WrSpecialMatchOrderData, the
        // same element type that queryWrSpecialMatchOrder uses.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryWrTradeDetail",
            params, "1", QueryWrTradeDetailCallback(responseBack)
        )
    }

    /**
     * @Description 查询提货信息
     */
    fun queryWrOutInApply(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<WrOutInApplyData>?, error: Error?) -> Unit
    ) {
        // Sends params to QueryWrOutInApply and hands the caller a list of WrOutInApplyData
        // through its own callback class.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryWrOutInApply",
            params, "1", QueryWrOutInApplyCallback(responseBack)
        )
    }

    /**
     * @Description 查询指定订单翻单信息
     */
    fun queryWrSpecialMatchOrder(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<WrSpecialMatchOrderData>?, error: Error?) -> Unit
    ) {
        // Uses the WrSpecialMatchOrderData element type like queryWrTradeDetail, but a different
        // endpoint and callback class.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryWrSpecialMatchOrder",
            params, "1", QueryWrSpecialMatchOrderCallback(responseBack)
        )
    }

    /**
     * @Description 查询挂牌订单明细
     */
    fun queryWrOrderDetail(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<WrOrderDetailData>?, error: Error?) -> Unit
    ) {
        // Listing order details come back as WrOrderDetailData through QueryWrOrderDetailCallback.
        // Filtering is left entirely to the params map.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryWrOrderDetail",
            params, "1", QueryWrOrderDetailCallback(responseBack)
        )
    }

    /**
     * @Description 查询 提货申请信息
     */
    fun queryWrTradeBargainApply(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<WrTradeBargainApplyData>?, error: Error?) -> Unit
    ) {
        // Calls QueryWrTradeBargainApply and delivers WrTradeBargainApplyData items. As with the
        // other queries, no parameter is added here.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryWrTradeBargainApply",
            params, "1", QueryWrTradeBargainApplyCallback(responseBack)
        )
    }

    /**
     * @Description 查询敞开持仓信息
     */
    fun queryWrPosition(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<HnstWrPositionData>?, error: Error?) -> Unit
    ) {
        // Open positions are returned as HnstWrPositionData through QueryWrPositionCallback.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/WrTrade2/QueryWrPosition",
            params, "1", QueryWrPositionCallback(responseBack)
        )
    }

    /**
     * @Description 查询仓库信息
     */
    fun queryWarehouseInfo(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<WarehouseInfoData>?, error: Error?) -> Unit
    ) {
        // Unlike the WrTrade2 queries above, this endpoint sits under the Ermcp path prefix, while
        // the area stock queries below use Ermcp3. All of them still share the same base URL
        // preference.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/Ermcp/QueryWarehouseInfo",
            params, "1", QueryWarehouseInfoCallback(responseBack)
        )
    }

    /**
     * @Description 查询区域库存
     */
    fun queryAreaStock(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<AreaStockData>?, error: Error?) -> Unit
    ) {
        // Queries Ermcp3/QueryAreaStock and passes AreaStockData rows to the caller's lambda.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/Ermcp3/QueryAreaStock",
            params, "1", QueryAreaStockCallback(responseBack)
        )
    }

    /**
     * @Description 查询仓库库存
     */
    fun queryAreaStockApply(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<AreaStockApplyData>?, error: Error?) -> Unit
    ) {
        // Returns AreaStockApplyData. The same type is reused by queryAreaStockReportDetail,
        // through a different endpoint and callback.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/Ermcp3/QueryAreaStockApply",
            params, "1", QueryAreaStockApplyCallback(responseBack)
        )
    }

    /**
     * @Description 查询出入库申请汇总信息
     */
    fun queryAreaStockApplySum(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<AreaStockApplySumData>?, error: Error?) -> Unit
    ) {
        // Summary rows come back as AreaStockApplySumData through QueryAreaStockApplySumCallback.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/Ermcp3/QueryAreaStockApplySum",
            params, "1", QueryAreaStockApplySumCallback(responseBack)
        )
    }

    /**
     *库存信息
     */
    fun queryAreaStockReport(
        params: Map<String, String>,
        responseBack: (isSuccess: Boolean, data: List<AreaStockReportData>?, error: Error?) -> Unit
    ) {
        // The endpoint path segment is QryAreaStockReport, not QueryAreaStockReport as the method
        // name suggests, so a search for the path by method name will miss it.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/Ermcp3/QryAreaStockReport",
            params, "1", QueryAreaStockReportCallback(responseBack)
        )
    }

    /**
     *查询仓库库存信息
     */
    fun queryAreaStockReportDetail(
        params: Map<String, String>,
        responseBack: (
            isSuccess: Boolean,
            data: List<AreaStockApplyData>?,
            error: Error?
        ) -> Unit
    ) {
        // Detail rows come back as AreaStockApplyData, the same type as queryAreaStockApply, but
        // through a separate callback class and endpoint.
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString ("goCommonSearchUrl") + "/Ermcp3/QueryAreaStockReportDetail",
            params, "1", QueryAreaStockReportDetailCallback(responseBack)
        )
    }


    /**
     * Every argument except callback has a zero or empty-string default, so callers name only the
     * fields a deal needs and the rest are sent as those defaults. The callback gets only a
     * success flag and an error, with no response body.
     */
    fun HdWRDealOrderReq(
        marketId: Long = 0,                                    //市场ID
        goodsId: Int = 0,                                    //商品ID
        matchAccId: Long = 0,                                //匹配资金账户（委托时候系统会指定成交方）
        matchType: Int = 0,                                    //订单类型
        price: Long = 0,                                        //价格
        quantity: Long = 0,                                    //数量
        amount: Long = 0,                                        //资金
        fee: Long = 0,                                        //参考货款
        DeliveryMonth: String = "",                            //交割月份
        direction: Int = 0,                                  //方向（委托方向）
        tradeType: Int = 0,                                    //交易类型（开新仓还是平仓）
        orderId: Long = 0,                                    //订单ID

        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // The safe calls short-circuit. If MyApplication.getInstance() or its tradeSocketManager
        // is null, send is not called and WarehouseAdapter is never asked to build the request, so
        // the chain yields null and the elvis branch reports failure at once with the
        // link-not-initialised error. Otherwise the request goes out with FID_HdWRDealOrderRsp and
        // a HdWRDealOrderReqCallback wrapping the caller's lambda.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getHdWRDealOrderReqInfo(
                marketId,
                goodsId,
                matchAccId,
                matchType,
                price,
                quantity,
                amount,
                fee,
                DeliveryMonth,
                direction,
                tradeType,
                orderId
            ), FunCode.FID_HdWRDealOrderRsp, HdWRDealOrderReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }


    /**
     * 挂牌 (HdWROrderReq). The parameters carry the request's field names, in the order of
     * WarehouseAdapter.getHdWROrderReqInfo, to which they are forwarded positionally.
     */
    fun HdWROrderReq(
        marketid: Long = 0,
        ValidTime: String = "",
        LadingBillId: Long = 0,
        TradeDate: String = "",
        SubNum: Long = 0,
        WRFactorTypeId: Long = 0,
        UserID: Int = 0,
        AccountID: Long = 0,
        IsSpecified: Int = 0,
        OrderQty: Long = 0,
        DeliveryGoodsID: Int = 0,
        WRPriceType: Int = 0,
        FixedPrice: Double = 0.0,
        WRTradeGoods: WarehouseTradeMI1.WRGoodsInfo,
        PriceFactor: Double = 0.0,
        PriceMove: Double = 0.0,
        TimevalidType: Int = 0,
        FirstRatio: Double = 0.0,
        PerformanceTemplateID: Long = 0,
        BuyOrSell: Int = 0,
        PriceDisplayMode: Int = 0,
        CanBargain: Int = 0,
        Attachment1: String = "",
        Attachment2: String = "",
        Remark: String = "",
        ApplyID: Long = 0,
        CanPart: Int = 0,
        MatchAccIDsString: List<String> = arrayListOf(),
        DeliveryMonth: String = "",
        HasWr: Int = 0,
        WRStandardID: Int = 0,
        DelistMinQty: Long = 0,
        FactoryItems: List<WarehouseTradeMI1.DGFactoryItems>,
        MarginFlag: Int = 0,
        MarginAlgorithm: Int = 0,
        MarginValue: Double = 0.0,
        AllFriendsFlag: Int = 0,
        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // Only WRTradeGoods, FactoryItems and callback lack defaults, so each call must supply a
        // goods info message and a factory item list. If the trade socket manager is missing,
        // neither is used and the callback gets the link-not-initialised error. Neighbouring
        // arguments share types, so a swapped order still compiles. The reply code is
        // HdWROrderRsp, named without the FID_ prefix used by the deal-order send.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getHdWROrderReqInfo(
                marketid,
                ValidTime,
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
            ), FunCode.HdWROrderRsp, HdWROrderReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }


    /**
     * @Description 挂牌
     */
    @Throws(IOException::class)
    fun requeryWRListingOrderReq(
        marketId: Int,  //市场ID
        goodsId: Int,  //商品ID
        orderId: Long = 0,   //订单Id
        accountId: Long = 0,  //登陆投资者ID
        side: Int = 0,               //0－买入，1－卖出
        MatchUserIDs: List<Int> = arrayListOf(), //允许成交投资者列表
        lotSize: Int = 0,            //最小成交手数(不得为0)
        minLot: Int = 0,             //首次最小成交手数
        maxLot: Int = 0,              //本次最大成交手数
        unitType: Int = 0,            //报价单位（0-总价  1-吨价 2-斤价）
        payMode: Int = 0,          //订单支付方式(0-定比定金  1-定额定金  2-全额定金  3-自定义)
        deliveryMode: Int = 0,          //订单交割方式(0-买方自提  1-卖方送货)
        settleMode: Int = 0,          //订单结算方式(0-下期匹配  1-隔期匹配)
        unitPrice: Double = 0.00,            //计价单位价格
        WRTradeGoods: WarehouseTradeMI1.WRGoodsInfo.Builder = WarehouseTradeMI1.WRGoodsInfo.newBuilder(),        //商品信息
        marginRate: Double = 0.00,           //保证金比例
        feeRate: Double = 0.00,               //手续费比例
        validDays: Int = 0,            //订单有效期(默认31，订单类型止售日优先。（止售日不能小于有效期）)
        ValidTime: String = "",                //订单有效截止日期
        limitPrice: Double = 0.00,               //限价
        priceStep: Long = 0,               //价格步长
        batchNo: Int = 0,                //匹配批次号
        rank: Int = 0,                   //同品种同单位中排名
        bidType: Int = 0,                 //竞价类型(0-非竞价 1-竞价订单)
        priority: Int = 0,                //挂牌订单等级
        Attachment1: String = "",         //订单附言1
        Attachment2: String = "",           //订单附言2
        Remark: String = "",         //备注
        traderId: Long = 0,          //执行人 id
        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // MatchUserIDs is copied with toMutableList, so the adapter gets a new mutable list rather
        // than the caller's own list. WRTradeGoods defaults to a new builder, because a default
        // expression is evaluated on each call that omits it, so no two calls share one builder.
        // @Throws only declares IOException for Java callers. A missing socket link is reported
        // through the callback instead.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getWRListingOrderReqInfo(
                marketId,
                goodsId,
                orderId,
                accountId,
                side,
                MatchUserIDs.toMutableList(),
                lotSize,
                minLot,
                maxLot,
                unitType,
                payMode,
                deliveryMode,
                settleMode,
                unitPrice,
                WRTradeGoods,
                marginRate,
                feeRate,
                validDays,
                ValidTime,
                limitPrice,
                priceStep,
                batchNo,
                rank,
                bidType,
                priority,
                Attachment1,
                Attachment2,
                Remark,
                traderId
            ), FunCode.FID_WRListingOrderRsp, RequeryWrListingOrderReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * @Description 撤单
     */
    fun requeryWRListingCancelOrder(
        marketId: Int,               //市场ID
        goodsId: Int,                //商品ID
        orderId: Long = 0,            //订单Id
        accountId: Long = 0,          //登陆投资者ID
        side: Int = 0,                             //0－买入，1－卖出
        lotSize: Int = 0,                          //撤单手数
        cancelTime: Long = 0,                      //撤单时间YYYYMMDD
        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // A cancel carries only identity, side, lot count and time. The reply is paired with
        // FID_WRListingCancelOrderRsp and reaches the caller as a success flag or an Error.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getWRListingCancelOrderReqInfo(
                marketId,
                goodsId,
                orderId,
                accountId,
                side,
                lotSize,
                cancelTime
            ), FunCode.FID_WRListingCancelOrderRsp, RequeryWrListingCancelOrderCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * @Description 摘牌
     */
    @Throws(IOException::class)
    fun requeryWRDelistingOrder(
        marketId: Int,   //市场ID
        goodsId: Int,    //商品ID
        orderId: Long = 0,   //	订单Id
        accountId: Long = 0,    //	登陆投资者ID
        side: Int = 0,          //0－买入，1－卖出
        quantity: Long = 0,        //摘牌数量
        unitType: Int = 0,          //报价单位 0-总价 1-　吨价 2-斤价
        payMode: Int = 0,          //支付方式
        traderId: Long = 0, //    执行人ID

        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // Delisting takes its quantity as a Long, whereas the lot sizes in
        // requeryWRListingOrderReq are Int. The nine values are forwarded in declaration order to
        // getWRDelistingOrderReqInfo, and the reply code is FID_WRDelistingOrderRsp.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getWRDelistingOrderReqInfo(
                marketId,
                goodsId,
                orderId,
                accountId,
                side,
                quantity,
                unitType,
                payMode,
                traderId
            ), FunCode.FID_WRDelistingOrderRsp, RequeryWrDelistingOrderCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * @Description 提货
     */
    fun areaInOutStockApplyReq(
        stockType: Int = 0,//	库存类型
        areaId: Long = 0,//	区域id
        warehouseId: Long = 0,//	仓库id
        goodsId: Long = 0,//	商品id
        applyQty: Long = 0,//	申请数量
        stockQty: Long = 0,//	库存数量
        applyId: Long = 0,//	申请id

        price: Double, //单价
        amount: Long, // 价款

        ApplyRemark: String = "",//申请备注

        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // price is the only Double here and amount is a Long. amount is forwarded as given and is
        // not derived from applyQty and price in this method. stockQty is likewise sent as
        // supplied, not read from any stock query.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getAreaInOutStockApplyReqInfo(
                stockType,    //库存类型
                areaId,        //区域id
                warehouseId,//仓库id
                goodsId, //商品id
                applyQty, //申请数量
                stockQty,//库存数量
                applyId,  //申请id
                price, //单价
                amount,// 价款
                ApplyRemark//申请备注
            ), FunCode.InOutStockApplyRsp, AreaInOutStockApplyReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * @Description 提货申请审核通过
     */
    fun getAreaInOutApplyAuditPassReq(
        applyId: Long, Remark: String = "",//备注
        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // Approval needs only the apply id and an optional remark, which defaults to an empty
        // string. The send pairs FunCode.AreaInOutApplyAuditPassRsp with its callback.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getAreaInOutApplyAuditPassReqInfo(
                applyId, Remark
            ), FunCode.AreaInOutApplyAuditPassRsp, GetAreaInOutApplyAuditPassReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * @Description 库存审核
     */
    fun auditAreaInOutStockApplyReq(
        applyId: Long,//	申请主键
        AuditRemark: String = "",//	审核备注
        AuditTradeDate: String = "",//	审核日期	格式: YYYY-MM-DD HH24:MI:SS
        auditStatus: Int,//	审核状态（见字典列表）

        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // applyId and auditStatus have no defaults, so each audit must name both. AuditTradeDate
        // is passed as a plain String with no format check. The reply constant is spelled
        // AduitInOutStockApplyRsp, so search for that spelling when tracing the reply.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getAuditAreaInOutStockApplyReqInfo(
                applyId,
                AuditRemark,
                AuditTradeDate,
                auditStatus
            ), FunCode.AduitInOutStockApplyRsp, AuditAreaInOutStockApplyReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }


    /**
     * @Description 仓库信息维护
     */
    fun warehouseApplyReq(
        type: Int,   //操作（1－新增，3－删除，4－更新）----必填
        warehouseid: Long,//	仓库主键	修改时或删除时使用----必填
        warehousecode: String,//	仓库编码----必填
        warehousename: String,//	仓库名称----必填
        warehousetype: Int,//	仓库类型----必填
        provinceid: Long = 0,//	省
        cityid: Long = 0,//	市
        districtid: Int = 0,//	区
        address: String = "",//	地址
        contactname: String = "",//	联系人
        contactnum: String = "",//	联系电话

        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // The five leading fields have no defaults and are always sent, even for a delete. Address
        // and contact fields default to empty or zero. One reply code, WareHouseApplyRsp, serves
        // add, delete and update alike, since type is the only value that tells them apart here.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getWarehouseApplyReqInfo(
                type,
                warehouseid,
                warehousecode,
                warehousename,
                warehousetype,
                provinceid,
                cityid,
                districtid,
                address,
                contactname,
                contactnum
            ), FunCode.WareHouseApplyRsp, WarehouseApplyReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * @Description 启用停用仓库
     */
    fun warehouseStateChangeReq(
        warehouseid: Long,//	仓库ID
        warehousestatus: Int,//	状态（1－停用，2－启用）

        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // Only the id and the new status are sent. The status is forwarded unchecked, so values
        // other than the documented 1 and 2 reach the adapter as they are.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getWarehouseStateChangeReqInfo(
                warehouseid,
                warehousestatus
            ), FunCode.WareHouseStateChangeRsp, WarehouseStateChangeReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * @Description 取消提货申请
     */
    fun WROutCancelReq(
        applyid: Long,//	申请id

        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // Cancelling needs just the apply id, which getWROutCancelReqInfo turns into a request
        // answered under WROutCancelRsp.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getWROutCancelReqInfo(applyid),
            FunCode.WROutCancelRsp,
            WROutCancelReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * @Description 确认提货申请
     */
    fun WROutConfirmReq(
        applyid: Long,//	申请id

        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // Has the same shape as WROutCancelReq and differs only in the adapter builder, the
        // WROutConfirmRsp code and the callback class.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getWROutConfirmReqInfo(applyid),
            FunCode.WROutConfirmRsp,
            WROutConfirmReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }
    /**
     * @Description 独立提货
     */
    fun wROutApplyReq(
        applyId: Long = 0,//	申请主键	 0-新增 ，  ＞0　- 修改
        warehouseId: Long = 0,//    仓库主键
        goodsId: Long = 0, //    商品主键
        applyQty: Long = 0,//    申请数量
        stockId: Long = 0,//    持仓主键ID
        Mobile: String = "",//    手机号码
        AppointmentDate: String = "",//    预约日期	格式: YYYY-MM-DD
        outType: Int = 0,//    是否全部提货(0:否 1:全部提货)
        price: Long = 0,// 最新价格(单价)
        amount: Long = 0,// 最新价格(总价)
        fee:Long = 0,//费用合计

        Address: String = "",//提货省市县详细地址
        ContactName: String = "",//联系人姓名
        ContactNum: String = "",//联系人手机号码
        AppointmentRemark: String = "",//预约备注

        tradeId: Long = 0,//    成交编号

        WROutInDetails: ManageServiceMI1.WROutInDetail, //    缅延用费用明细

        callback: (isSuccess: Boolean, error: Error?) -> Unit
    ) {
        // price, amount and fee are Long here, unlike the Double price in areaInOutStockApplyReq,
        // so callers pass whole numbers. WROutInDetails has no default and must always be
        // supplied. As elsewhere, a missing trade socket manager skips building the request and
        // fails through the callback.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            WarehouseAdapter.getWROutApplyReqInfo(
                applyId,//	申请主键	 0-新增 ，  ＞0　- 修改
                warehouseId,//    仓库主键
                goodsId, //    商品主键
                applyQty,//    申请数量
                stockId,//    持仓主键ID
                Mobile,//    手机号码
                AppointmentDate,//    预约日期	格式: YYYY-MM-DD
                outType,//    是否全部提货(0:否 1:全部提货)
                price,// 最新价格(单价)
                amount,// 最新价格(总价)
                fee,//费用合计

                Address,//提货省市县详细地址
                ContactName,//联系人姓名
                ContactNum,//联系人手机号码
                AppointmentRemark,//预约备注

                tradeId,//    成交编号

                WROutInDetails//    缅延用费用明细
            )
            , FunCode.FID_WROutApplyRsp,
            WrOutApplyReqCallback(callback)
        ) ?: callback(false, Error("交易链路未初始化"))
    }
}
