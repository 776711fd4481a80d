/*
 * Sorts ColumnsData titles in ascending order of their orderindex, which is parsed as an integer.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import cn.taldevan.rma.global.data.ColumnsData

import java.util.Comparator

/**
 *@Des 指定提货标题排序
 */
object SpecifyPickUpTitleComparator : Comparator<ColumnsData> {
    override fun compare(o1: ColumnsData, o2: ColumnsData): Int {
        var a = 0
        var b = 0
        // 无 orderindex 时按 0 计
        o1.orderindex?.let { it1 -> a = Integer.parseInt(it1) }
        // A non-numeric orderindex makes parseInt throw NumberFormatException, and that exception
        // ends the whole sort.
        o2.orderindex?.let { it2 -> b = Integer.parseInt(it2) }
        return a.minus(b)
    }
}
