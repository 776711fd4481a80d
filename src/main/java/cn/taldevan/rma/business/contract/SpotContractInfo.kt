package cn.taldevan.rma.business.contract

/**
 * 实货合同信息
 */
data class SpotContractInfo(
        // 合同编号
        var contractNo: String = "",
        // 合同类型
        var contractType: Int = 0,
        // 所属用户
        var userID: Long = 0,
        // 买方用户
        var buyUserID: Long = 0,
        // 卖方用户
        var sellUserID: Long = 0,
        // 签订日期
        var signDate: String = "",
        // 合同附件
        var contractAttachment: String = "",
        // 履约保障金
        var contractMargin: Double = 0.0,
        // 交割商品ID
        var deliveryGoodsID: Long = 0,
        // 提货standardID
        var wrStandardID: Long = 0,
        // 品牌ID
        var brandID: String = "",
        // 货物种类
        var productType: Int = 0,
        // 折算系数
        var convertFactor: Double = 0.0,
        // 现货商品描述
        var spotGoodsDesc: String = "",
        // 定价方式
        var priceType: Int = 0,
        // 合同数量
        var qty: Double = 0.0,
        // 价格
        var price: Double = 0.0,
        // 合同金额
        var amount: Double = 0.0,
        // 提货开始日期
        var deliveryStartDate: String = "",
        // 提货结束日期
        var deliveryEndDate: String = "",
        // 商品ID
        var goodsID: Long = 0,
        // 升贴水
        var priceMove: Double = 0.0,
        // 点价开始日期
        var startDate: String = "",
        // 点价结束日期
        var endDate: String = "",
        // 点价备注
        var pointDesc: String = "",
        // 交货及提货备注
        var deliveryDesc: String = "",
        // 对应商户用户ID
        var merUserID: Long = 0,
        // 交易用户ID
        var tradeUserID: Long = 0,
        // 定价数量
        var pricedQty: Double = 0.0,
        // 定价金额
        var pricedAmount: Double = 0.0,
        // 现货型号ID
        var spotGoodsModelID: Int = 0,
        // 现货品牌ID
        var spotGoodsBrandID: Long = 0,
        // 业务类型
        var bizType: Int = 0,
        // 销售用户ID
        var saleUserID: Long = 0,
        // 账户ID
        var accountID: Long = 0,
        // 币种ID
        var currencyID: Int = 0,
        // 科目ID
        var subjectID: Long = 0,
        // 业务科目ID
        var bizSubjectID: Long = 0
)
