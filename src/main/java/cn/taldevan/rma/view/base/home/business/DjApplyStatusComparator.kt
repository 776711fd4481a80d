package cn.taldevan.rma.view.base.home.business

import cn.taldevan.rma.global.data.BusinessData

import com.blankj.utilcode.util.TimeUtils

object DjApplyStatusComparator : Comparator<BusinessData> {
    override fun compare(o1: BusinessData?, o2: BusinessData?): Int {
        // Sorts ascending by applystatus read through string2Millis; null items throw.
        return (TimeUtils.string2Millis(o1!!.applystatus) -
                TimeUtils.string2Millis(o2!!.applystatus)).toInt()
    }
}
