package cn.taldevan.rma.view.base.home.business

import cn.taldevan.rma.global.data.BusinessData

object DjApplyStatusComparator : Comparator<BusinessData> {
    override fun compare(o1: BusinessData?, o2: BusinessData?): Int {
        // Sorts ascending by applystatus ("1" before "2" before "3"); null items throw.
        return compareValues(o1!!.applystatus, o2!!.applystatus)
    }
}
