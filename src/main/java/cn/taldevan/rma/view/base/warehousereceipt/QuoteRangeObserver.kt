/*
 * On each day quote, sets the edit text's upper bound to preclose times basisupratio and its lower
 * bound to minus preclose times basisdownratio.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

class QuoteRangeObserver(private val editText: MangeNumberEditText3) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        val marketTradeConfigData = GlobalDataCollection.getInstance()?.marketTradeConfigData
        // For example, preclose 100 with an up ratio of 0.1 and a down ratio of 0.05 gives max 10
        // and min -5; a missing quote or config gives 0.
        editText.max = ((data?.preclose?.times(marketTradeConfigData?.basisupratio?.toDouble() ?: 0.0)) ?: 0.0)
        editText.min = (data?.preclose?.times(-1.0)
            ?.times(marketTradeConfigData?.basisdownratio?.toDouble() ?: 0.0) ?: 0.0)
    }

}
