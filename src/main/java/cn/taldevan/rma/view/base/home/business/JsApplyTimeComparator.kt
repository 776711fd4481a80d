/*
 * Orders BusinessData newest first by applytime, parsed with TimeUtils.string2Millis's default
 * pattern. A null item throws.
 */
package cn.taldevan.rma.view.base.home.business

import cn.taldevan.rma.global.data.BusinessData

import com.blankj.utilcode.util.TimeUtils

object JsApplyTimeComparator : Comparator<BusinessData> {
    override fun compare(o1: BusinessData?, o2: BusinessData?): Int {
        return TimeUtils.string2Millis(o2!!.applytime)
                .compareTo(TimeUtils.string2Millis(o1!!.applytime))
    }
}
