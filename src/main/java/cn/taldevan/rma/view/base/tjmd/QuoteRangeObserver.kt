/*
 * Observer callback that sets the basis input's bounds from the day's quote. The maximum is the
 * previous close times the market's up ratio, and the minimum is minus the previous close times
 * the down ratio.
 */
package cn.taldevan.rma.view.base.tjmd

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

/**
 *更新行情的涨跌区间
 */
internal class QuoteRangeObserver(private val numberEditText: MangeNumberEditText3) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {


    override fun invoke(p1: Observer<QuoteDayData>, p2: QuoteDayData?) {

        val marketTradeConfigData = GlobalDataCollection.instance?.marketTradeConfigData

        // Example: preclose 100, up ratio 0.05 and down ratio 0.03 give max 5 and min -3. A null
        // quote or missing ratio makes that bound 0.
        numberEditText.max = if (p2 != null) p2.preclose * (marketTradeConfigData?.basisupratio?.toDouble()
                ?: 0.0) else 0.0 //最大值;

        numberEditText.min = if (p2 != null) p2.preclose * -1 * (marketTradeConfigData?.basisdownratio?.toDouble()
                ?: 0.0) else 0.0//最小值


    }
}
