/*
 * Fills the price field with the new quote's price, rounded to the goods' decimal places, or 2
 * when goods info is absent. Before that, it re-posts valueChange's current value so its observers
 * run again.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

internal class SellListedPriceFillObserver(val numberEditText: MangeNumberEditText2, val ui: SellListedUI) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {

    override fun invoke(p1: Observer<QuoteDayData>, p2: QuoteDayData?) {
        // Posting the same value still notifies observers, because LiveData delivers every post,
        // even an unchanged one.
        ui.valueChange.postValue(ui.valueChange.value)
        numberEditText.setText(NumberUtils.roundNum(p2?.price?.toString(), ui.viewModel.goodsInfo.value?.decimalplace ?: 2))
    }
}
