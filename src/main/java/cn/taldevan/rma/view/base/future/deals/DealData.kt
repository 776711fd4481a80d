/*
 * Serializable deal record: goods, direction, quantity, price, time and a select flag, off by
 * default.
 */
package cn.taldevan.rma.view.base.future.deals

import java.io.Serializable

class DealData: Serializable{
    var goodsId: Int? = 0
    var goodsName: String? = ""
    var direction: Int? = 0
    var dealNum: Double? = 0.0
    var dealPrice: Double = 0.0
    var dealTime: String? = ""
    var select: Boolean = false
}
