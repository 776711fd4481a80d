package cn.taldevan.rma.view.base.home.reportquery

import cn.taldevan.rma.global.data.ColumnsData

import java.util.Comparator

/**
 * Ascending by orderindex; a missing index counts as 0, so 1 against missing gives 1.
 */
object SpotEarningTitleOrderComparator : Comparator<ColumnsData> {
    override fun compare(data: ColumnsData, other: ColumnsData): Int {
        // A missing order index on either column counts as 0
        return (data.orderindex?.toInt() ?: 0) - (other.orderindex?.toInt() ?: 0)
    }

}
