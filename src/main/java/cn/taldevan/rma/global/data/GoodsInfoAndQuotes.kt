package cn.taldevan.rma.global.data

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo

/**
 * 商品信息与其行情：outgoodscode 为大写的商品代码，行情推送按它找到本条并更新 quoteDayData
 */
data class GoodsInfoAndQuotes(
        val goodsInfo: GoodsInfo = GoodsInfo(),
        val outgoodscode: String = "",
        var quoteDayData: QuoteDayData = QuoteDayData()
)
