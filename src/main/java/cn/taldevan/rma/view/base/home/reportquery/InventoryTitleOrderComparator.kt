package cn.taldevan.rma.view.base.home.reportquery

import cn.taldevan.rma.global.data.ColumnsData

import java.util.Comparator

/**
 * Ascending by orderindex; a missing second index counts as 0, so 5 against missing gives 5.
 */
object InventoryTitleOrderComparator : Comparator<ColumnsData> {
    override fun compare(data: ColumnsData, other: ColumnsData): Int {
        // A missing order index on the first column compares as equal
        return data.orderindex?.toInt()?.minus(other.orderindex?.toInt() ?: 0) ?: 0
    }

}
