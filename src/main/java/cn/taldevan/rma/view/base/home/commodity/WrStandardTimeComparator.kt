/*
 * Orders WrStandardData items oldest first by the milliseconds parsed from their createtime
 * strings.
 */
package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.global.data.WrStandardData

import com.blankj.utilcode.util.TimeUtils

object WrStandardTimeComparator : Comparator<WrStandardData> {

    override fun compare(o1: WrStandardData, o2: WrStandardData): Int {
        val time1 = TimeUtils.string2Millis(o1.createtime)
        val time2 = TimeUtils.string2Millis(o2.createtime)
        // The result is ascending: with time1 = 500 and time2 = 300 it returns a positive value,
        // so o1 sorts after o2.
        return time1.compareTo(time2)
    }
}
