package cn.taldevan.rma.view.base.tjmd

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

/**
 * Sets the basis input's allowed range from the observed quote's previous close and the global
 * market up and down ratios. For example, preclose 100 with both ratios at 0.1 gives a range of
 * -10 to 10.
 */
class QuoteLimitObserver(val numberEditText3: MangeNumberEditText3) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override operator fun invoke(it: Observer<QuoteDayData>, observer: QuoteDayData?) {
        val marketTradeConfigData =
            GlobalDataCollection.getInstance()?.marketTradeConfigData
        // A missing quote or missing ratio makes this bound 0.
        numberEditText3.max = observer
            ?.run { preclose * (marketTradeConfigData?.basisupratio?.toDouble() ?: 0.0) }
            ?: 0.0

        // 对 MangeNumberEditText 进行操作
        numberEditText3.min = observer
            ?.run { preclose * -1 * (marketTradeConfigData?.basisdownratio?.toDouble() ?: 0.0) }
            ?: 0.0
    }
}
