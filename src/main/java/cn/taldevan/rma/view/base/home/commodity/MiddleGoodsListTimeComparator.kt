/*
 * Orders internal varieties oldest first by parsing their createtime strings to milliseconds.
 */
package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.global.data.MiddleGoodsData

import com.blankj.utilcode.util.TimeUtils

object MiddleGoodsListTimeComparator : Comparator<MiddleGoodsData> {

    override fun compare(o1: MiddleGoodsData, o2: MiddleGoodsData): Int {
        val time1 = TimeUtils.string2Millis(o1.createtime)
        val time2 = TimeUtils.string2Millis(o2.createtime)
        // The result is ascending: with time1 = 1000 and time2 = 2000 it returns a negative value,
        // so o1 comes first.
        return time1.compareTo(time2)
    }
}
