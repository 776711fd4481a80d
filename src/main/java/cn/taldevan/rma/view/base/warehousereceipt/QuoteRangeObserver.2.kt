/*
 * Sets the allowed range of a number field from observed daily quote data and the global market
 * trade config: the maximum is preclose times basisupratio, and the minimum is minus preclose
 * times basisdownratio.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

import kotlin.jvm.functions.Function2

@Suppress("INACCESSIBLE_TYPE")
internal class QuoteRangeObserver(private val numberEditText3: MangeNumberEditText3) :
    Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {
    override fun invoke(p1: Observer<QuoteDayData>, it: QuoteDayData?) {
        // The config is read again on each emission; if the config or a ratio is missing, that
        // ratio counts as 0.0 and its bound becomes zero.
        val marketTradeConfigData = GlobalDataCollection.getInstance()?.marketTradeConfigData
        numberEditText3.max = when (it) {
            null -> 0.0
            else -> it.preclose * (marketTradeConfigData?.basisupratio?.toDouble() ?: 0.0)
        }
        numberEditText3.min = when (it) {
            // For example, preclose 100 with basisupratio 0.1 and basisdownratio 0.1 gives max
            // 10.0 and min -10.0.
            null -> 0.0
            else -> it.preclose * -1 * (marketTradeConfigData?.basisdownratio?.toDouble() ?: 0.0)
        }
    }

}
