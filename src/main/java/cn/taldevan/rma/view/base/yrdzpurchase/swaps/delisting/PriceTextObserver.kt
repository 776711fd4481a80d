/*
 * Callable that pushes a day quote's price into the bound MangeNumberEditText2 as text, after
 * rounding it through NumberUtils.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

internal class PriceTextObserver(private val numberEditText: MangeNumberEditText2) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        // A null quote or a null price falls back to 0.0, so the field is still set, with the
        // value passed to roundNum with 2.
        numberEditText.setText(NumberUtils.roundNum(data?.price ?: 0.0, 2))
    }

}
