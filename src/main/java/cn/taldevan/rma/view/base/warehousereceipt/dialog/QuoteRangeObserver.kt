/*
 * Sets the allowed range of a basis input from the day's quote. The upper bound is the previous
 * close times the market's basis up ratio, and the lower bound is the negated previous close times
 * the down ratio.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

class QuoteRangeObserver(numberEditText3: MangeNumberEditText3) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {

    private val view: MangeNumberEditText3 = numberEditText3

    override fun invoke(p1: Observer<QuoteDayData>, quoteDayData: QuoteDayData?) {
        val marketTradeConfig = GlobalDataCollection.instance?.marketTradeConfigData
        // Both bounds stay 0 when no quote arrives, and a missing config ratio counts as 0.
        var dbMax = 0.0
        var dbMin = 0.0
        quoteDayData?.also {
            dbMax = it.preclose.times(marketTradeConfig?.basisupratio?.toDouble() ?: 0.0)
        }
        view.setMax(dbMax)
        quoteDayData?.also {
            // A preclose of 100 with a down ratio of 0.05 gives a minimum of -5.0.
            dbMin = it.preclose.times(-1.0).times(marketTradeConfig?.basisdownratio?.toDouble() ?: 0.0)
        }
        view.setMin(dbMin)
    }
}
