/*
 * A Serializable holder for one goods row's quote fields, which default to zero, empty or false.
 */
package cn.taldevan.rma.view.base.future.markets

import java.io.Serializable

class MarketData : Serializable{
    var goodsId: Int = 0
    var goodsName = ""
    var goodsCode = ""
    var totals = 0.0
    var lastPrice = 0.0
    var upDown = 0.0
    var isChoose = false

}
