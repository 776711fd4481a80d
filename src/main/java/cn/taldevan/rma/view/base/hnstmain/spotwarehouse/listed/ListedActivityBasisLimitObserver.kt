/*
 * When the observed day quote changes, scales its previous close by the configured basis ratios
 * and writes the results as the edit text's upper and lower limits.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

/**
 * 通过昨收价与基差上下浮比例来控制输入框的上限和下限
 */
class ListedActivityBasisLimitObserver(val numberEditText3: MangeNumberEditText3) : Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {
    override fun invoke(receiver: Observer<QuoteDayData>, data: QuoteDayData?) {

        var max: Double = 0.0
        var min: Double = 0.0

        val instance = GlobalDataCollection.instance
        val marketTradeConfigData = instance?.marketTradeConfigData

        // A previous close of 100 and an up ratio of 0.05 give a max of 5.0; a missing quote,
        // close or config gives 0.0.
        max = (data?.preclose?.times((marketTradeConfigData?.basisupratio?.toDouble() ?: 0.0))) ?: 0.0
        // The close is negated first, so a down ratio of 0.05 gives a min of -5.0.
        min = (data?.preclose?.times(-1.0))?.times(marketTradeConfigData?.basisdownratio?.toDouble() ?: 0.0) ?: 0.0
        numberEditText3.max = max
        numberEditText3.min = min

    }
}
