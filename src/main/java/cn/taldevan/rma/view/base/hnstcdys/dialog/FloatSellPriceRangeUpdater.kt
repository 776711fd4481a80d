/*
 * Observer-style callback that sets the allowed range of the basis input from the day's quote. The
 * upper bound is the previous close times basisupratio, and the lower bound is the negated
 * previous close times basisdownratio.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

import androidx.lifecycle.Observer

/**
 * 挂牌界面，更新价格范围类。
 * @property numberEditText3 MangeNumberEditText3 要更新的NumberEditText3。
 */
internal class FloatSellPriceRangeUpdater(private val numberEditText3: MangeNumberEditText3) :
    (Observer<QuoteDayData>, QuoteDayData?) -> Unit {

    override fun invoke(o: Observer<QuoteDayData>, quoteDayData: QuoteDayData?) {
        val marketTradeConfigData = GlobalDataCollection.instance?.marketTradeConfigData
        // For example, preclose 100 and basisupratio 0.1 give max 10.0, and a missing quote or
        // ratio gives 0.0.
        numberEditText3.max = quoteDayData?.preclose?.times(marketTradeConfigData?.basisupratio?.toDouble() ?: 0.0) ?: 0.0
        // With preclose 100 and basisdownratio 0.1, min becomes -10.0.
        numberEditText3.min = quoteDayData?.preclose?.times(-1.0)?.times(marketTradeConfigData?.basisdownratio?.toDouble() ?: 0.0) ?: 0.0
    }
}
