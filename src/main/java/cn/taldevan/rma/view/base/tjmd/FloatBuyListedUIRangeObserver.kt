/*
 * Observer that bounds the basis input by the previous close times the configured up and down
 * ratios.
 */
package cn.taldevan.rma.view.base.tjmd

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

internal class FloatBuyListedUIRangeObserver(val numberEditText3: MangeNumberEditText3) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, quoteDayData: QuoteDayData?) {
        val config = GlobalDataCollection.instance?.marketTradeConfigData
        // Example: preclose 100 and up ratio 0.1 give a maximum of 10; a missing quote gives 0.
        numberEditText3.setMax(quoteDayData?.preclose?.times(config?.basisupratio?.toDouble() ?: 0.0) ?: 0.0)
        // The lower bound is negative, e.g. preclose 100 and down ratio 0.05 give -5; missing
        // config makes it 0.
        numberEditText3.setMin(quoteDayData?.preclose?.times(-1.0)?.times(config?.basisdownratio?.toDouble() ?: 0.0) ?: 0.0)
    }
}
