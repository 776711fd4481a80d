package cn.taldevan.rma.global.data.futureOrders

/**
 * 账号持仓明细数据
 */
data class HolderDetailsListData(
    val accountid:String = "",//账户
    val buyorsell:String = "",//买卖方向
    val freezeqty:String = "",//冻结数量
    val goodsid:String = "",//品种
    val holderamount:String = "",//持仓金额
    val holderdays:String = "",//持仓天数
    val holderprice:String = "",//持仓均价
    val holderqty:String = "",//持仓数量
    val marketid:String = "",//交易市场
    val openprice:String = "",//开仓价格
    val openqty:String = "",//开仓数量
    val parentaccountid:String = "",//母账户
    val releaseamount:String = "",//释放金额
    val tradeamount:String = "",//成交金额
    val tradedate:String = "",//成交日期
    val tradeid:String = "",//成交编号
    val tradetime:String = ""//成交时间
)
