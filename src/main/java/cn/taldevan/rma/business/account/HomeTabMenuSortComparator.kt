/*
 * Orders home tab menu entries in ascending order of their sort value, converted to Int.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.global.data.ClientMenuData
import java.util.Comparator

/**
 * 首页Tab栏的排序比较器
 *
 */
object HomeTabMenuSortComparator : Comparator<ClientMenuData> {

    override fun compare(data: ClientMenuData, data1: ClientMenuData): Int {
        // 第一个菜单没有排序值时视为0
        val i = data.sort?.toInt() ?: 0
        // Example: sort values 3 and 5 give -2, so the entry with 3 comes first.
        return i - (data1.sort?.toInt() ?: 0)
    }
}
