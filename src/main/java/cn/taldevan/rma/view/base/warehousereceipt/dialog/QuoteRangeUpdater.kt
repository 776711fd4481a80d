/*
 * Observer callback that bounds the basis input from the day quote's previous close and the market
 * trade config ratios: max is preclose times the up ratio, min is minus preclose times the down
 * ratio. E.g. preclose 200 and ratios 0.05 give −10 to 10; no quote gives 0 to 0.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

class QuoteRangeUpdater(
    private val numberEditText: MangeNumberEditText3
) : Function2<Observer<QuoteDayData?>, QuoteDayData?, Unit> {
    override fun invoke(p1: Observer<QuoteDayData?>, it: QuoteDayData?) {
        val tradeConfigData = GlobalDataCollection.instance?.marketTradeConfigData
        numberEditText.max =
            if (it != null) it.preclose * (tradeConfigData?.basisupratio?.toDouble() ?: 0.0) else 0.0
        numberEditText.min =
            if (it != null) it.preclose * -1 * (tradeConfigData?.basisdownratio?.toDouble() ?: 0.0) else 0.0
    }
}
