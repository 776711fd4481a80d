/*
 * Observer on day quote data that shows an estimated price, the quote price plus the basis input,
 * rounded to two places.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class BuyListedUIEstimateText(
    private val textView: TextView,
    private val ui: BuyListedUI,
    private val goodsId: String?
) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
  override fun invoke(p1: Observer<QuoteDayData>, p2: QuoteDayData?) {
    // Nothing is written while the basis field is empty, so the last estimate stays. With a null
    // quote, 0.0 is passed to roundNum. Example: price 100.0 plus basis 2.5 gives 102.5.
    if (ui.basis_price_input.text.toString().isNotEmpty()) {
      textView.setText("估算价" + NumberUtils.roundNum(
          if (p2 != null)
            p2.price +
                ui.basis_price_input.text.toString().toDouble()
          else 0.0,
          2))
    }
  }
}
