package cn.taldevan.rma.view.base.platinumtreasure.trade

import cn.taldevan.rma.global.data.QhjContractDetailsData
import com.blankj.utilcode.util.TimeUtils
import java.util.Comparator

//合同时间排序
object ContractTimeComparator : Comparator<QhjContractDetailsData> {

    override fun compare(first: QhjContractDetailsData, second: QhjContractDetailsData): Int {
        // Comparing second against first puts the latest confirmation time first, so newest contracts sort to
        // the top.
        return TimeUtils.string2Millis(second.contractconfirmtime).compareTo(TimeUtils.string2Millis(first.contractconfirmtime))
    }
}
