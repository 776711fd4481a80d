/*
 * Holds a trade-circle order's price, quantity and margin coefficient, and derives its amount and
 * estimated margin as strings through NumberUtils.roundNum with a scale of 2.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 功能：交易圈 挂单页面
 *        用于保存挂单中的价格、数量、金额
 */
data class PriceAndNumberData(
    var price: Double = 0.0,     // 交易圈 挂单上的价格
    var number: Double = 0.0,    // 交易圈 挂单上的数量
    var marginValue: Double = 0.0    // 交易圈 挂单上的预估保证金系数
) {
    /**
     * With price 2.5 and number 4, the product passed for rounding is 10.0.
     */
    fun getAmount(): String {
        return NumberUtils.roundNum(price * number, 2)
    }
    /**
     * Same product multiplied by marginValue, so a coefficient left at its 0.0 default gives a
     * zero product.
     */
    fun marginValueAmount(): String {
        return NumberUtils.roundNum(price * number * marginValue, 2)
    }
}
