package cn.taldevan.rma.view.base.home.reportquery.reportdetail

import cn.taldevan.rma.global.data.ColumnsData

/**
 * 根据orderindex升序排序，orderindex小的在前；orderindex为空时视为0
 */
object ColumnsOrderComparator : Comparator<ColumnsData> {
    /**
     * A null orderindex on either side counts as 0, so 3 versus null sorts after.
     */
    override fun compare(data: ColumnsData, data1: ColumnsData) =
        (data.orderindex?.toInt() ?: 0).compareTo(data1.orderindex?.toInt() ?: 0)
}
