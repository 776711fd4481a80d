/*
 * Orders change-log entries newest first by parsing their updatetime strings to milliseconds.
 */
package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.global.data.MiddleGoodsChangeLogData

import com.blankj.utilcode.util.TimeUtils

object MiddleGoodsChangeLogTimeComparator : Comparator<MiddleGoodsChangeLogData> {

    override fun compare(o1: MiddleGoodsChangeLogData, o2: MiddleGoodsChangeLogData): Int {
        val time1 = TimeUtils.string2Millis(o1.updatetime)
        val time2 = TimeUtils.string2Millis(o2.updatetime)
        // The operands are swapped to sort descending: with time1 = 1000 and time2 = 2000 the
        // result is positive, so o1 sorts after o2.
        return time2.compareTo(time1)
    }
}
