package cn.taldevan.rma.view.base.home.reportquery.reportdetail

import cn.taldevan.rma.global.data.ColumnsData

/**
 * 根据orderindex升序排序，orderindex小的在前；前者orderindex为空时视为相等
 */
object ColumnsOrderComparator : Comparator<ColumnsData> {
    /**
     * A null second orderindex counts as 0, so 3 versus null gives 3.
     */
    override fun compare(data: ColumnsData, data1: ColumnsData) =
        data.orderindex?.let { it.toInt() - (data1.orderindex?.toInt() ?: 0) } ?: 0
}
