/*
 * Sets the limits of a number field around the observed day quote. The upper limit is the previous
 * close times the configured up ratio, and the lower limit is minus the close times the down
 * ratio.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.MarketTradeConfigData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

class QuoteRangeObserver(
    private val numberEditText3: MangeNumberEditText3
) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {

    override fun invoke(t: Observer<QuoteDayData>, u: QuoteDayData?) {
        val marketTradeConfigData: MarketTradeConfigData? =
            GlobalDataCollection.getInstance()?.marketTradeConfigData
        numberEditText3.setMax(
            u?.preclose?.times(
                marketTradeConfigData?.basisupratio?.toDouble() ?: 0.0
            ) ?: 0.0
        )
        // Close 100 and ratios of 0.05 give max 5.0 and min -5.0; a missing quote or config gives
        // 0.0.
        numberEditText3.setMin(
            u?.preclose?.times(-1.0)?.times(
                marketTradeConfigData?.basisdownratio?.toDouble() ?: 0.0
            ) ?: 0.0
        )
    }
}
