/*
 * Observer callback that sets the basis input's range from the day's quote and the global market
 * trade config. The maximum is preclose times basisupratio, and the minimum is minus preclose
 * times basisdownratio.
 */
package cn.taldevan.rma.view.base.tjmd

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3

 class QuoteDayLimitLambda(val numberEditText: MangeNumberEditText3): (Observer<QuoteDayData>,
  QuoteDayData?) -> Unit {
  override fun invoke(p1: Observer<QuoteDayData>, p2: QuoteDayData?) {
    // Example: preclose 100, up ratio 0.1 and down ratio 0.05 give max 10.0 and min -5.0. A
    // missing quote makes that bound 0.0, and so does a missing config, because its ratio falls
    // back to 0.0.
    var marketbasis = GlobalDataCollection.getInstance()
      ?.marketTradeConfigData
        //市场基差 上下限比值，及基差挂牌时，涨跌幅限制
    numberEditText.setMax(
      p2?.preclose?.times(marketbasis?.basisupratio?.toDouble() ?: 0.0 ) ?: 0.0
    )
    numberEditText.setMin(p2?.preclose?.times(-1.0)?.times(marketbasis?.basisdownratio?.toDouble() ?: 0.0) ?: 0.0)
  }
}
