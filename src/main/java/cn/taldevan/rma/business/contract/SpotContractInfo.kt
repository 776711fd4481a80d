package cn.taldevan.rma.business.contract

/**
 * 实货合同信息
 */
data class SpotContractInfo(
        // 合同编号
        var ContractNo: String = "",
        // 合同类型
        var ContractType: Int = 0,
        // 所属用户
        var UserID: Long = 0,
        // 买方用户
        var BuyUserID: Long = 0,
        // 卖方用户
        var SellUserID: Long = 0,
        // 签订日期
        var SignDate: String = "",
        // 合同附件
        var ContractAttachment: String = "",
        // 履约保障金
        var ContractMargin: Double = 0.0,
        // 交割商品ID
        var DeliveryGoodsID: Long = 0,
        // 提货standardID
        var WrStandardID: Long = 0,
        // 品牌ID
        var BrandID: String = "",
        // 货物种类
        var ProductType: Int = 0,
        // 折算系数
        var ConvertFactor: Double = 0.0,
        // 现货商品描述
        var SpotGoodsDesc: String = "",
        // 定价方式
        var PriceType: Int = 0,
        // 合同数量
        var Qty: Double = 0.0,
        // 价格
        var Price: Double = 0.0,
        // 合同金额
        var Amount: Double = 0.0,
        // 提货开始日期
        var DeliveryStartDate: String = "",
        // 提货结束日期
        var DeliveryEndDate: String = "",
        // 商品ID
        var GoodsID: Long = 0,
        // 升贴水
        var PriceMove: Double = 0.0,
        // 点价开始日期
        var StartDate: String = "",
        // 点价结束日期
        var EndDate: String = "",
        // 点价备注
        var PointDesc: String = "",
        // 交货及提货备注
        var DeliveryDesc: String = "",
        // 对应商户用户ID
        var MerUserID: Long = 0,
        // 交易用户ID
        var TradeUserID: Long = 0,
        // 定价数量
        var PricedQty: Double = 0.0,
        // 定价金额
        var PricedAmount: Double = 0.0,
        // 现货型号ID
        var SpotGoodsModelID: Int = 0,
        // 现货品牌ID
        var SpotGoodsBrandID: Long = 0,
        // 业务类型
        var BizType: Int = 0,
        // 销售用户ID
        var SaleUserID: Long = 0,
        // 账户ID
        var AccountID: Long = 0,
        // 币种ID
        var CurrencyID: Int = 0,
        // 科目ID
        var SubjectID: Long = 0,
        // 业务科目ID
        var BizSubjectID: Long = 0
)
