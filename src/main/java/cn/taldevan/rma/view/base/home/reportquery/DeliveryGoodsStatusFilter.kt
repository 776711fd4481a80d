/*
 * Predicate usable as a function value, such as list.filter(DeliveryGoodsStatusFilter).
 */
package cn.taldevan.rma.view.base.home.reportquery

import cn.taldevan.rma.global.data.DeliveryGoodsData

object DeliveryGoodsStatusFilter : (DeliveryGoodsData) -> Boolean {
    override fun invoke(data: DeliveryGoodsData): Boolean {
        // Exact string match, so "00" or " 0" yields false.
        return data.dgstatus == "0"
    }
}
