/*
 * Predicate usable as a function value, such as list.filter(GoodsWrstandardValidFilter).
 */
package cn.taldevan.rma.view.base.home.reportquery

import cn.taldevan.rma.global.data.GoodsWrstandardData

object GoodsWrstandardValidFilter : (GoodsWrstandardData) -> Boolean {
    override fun invoke(data: GoodsWrstandardData): Boolean {
        // Exact string match, so "00" or " 0" yields false.
        return data.isvalid == "0"
    }
}
