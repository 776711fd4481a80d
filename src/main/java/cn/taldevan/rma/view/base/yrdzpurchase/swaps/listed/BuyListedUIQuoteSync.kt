/*
 * Observer on day quote data that copies the quote price into the number field, rounded to the
 * goods' decimal places, or to 2 when goods info is missing.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

internal class BuyListedUIQuoteSync(private val numberEditText: MangeNumberEditText2,
                                    private val ui: BuyListedUI,
                                    private val goodsId: String?) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
  override fun invoke(p1: Observer<QuoteDayData>, p2: QuoteDayData?) {
    // Re-posts the current value of valueChange unchanged so that its observers run again. The
    // post is delivered later on the main thread, so they see the field already set below.
    ui.valueChange.postValue(ui.valueChange.value)
    numberEditText.setText(NumberUtils.roundNum(p2?.price?.toString(), ui.viewModel.goodsInfo.value?.decimalplace ?: 2))
  }
}
