/*
 * Shows the bid price from each quote update in the text view, using the same decimal rule as the
 * ask price observer.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class BidPriceObserver(val textView: TextView, val ui: PlatinumBuyOrSellUI) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(p1: Observer<QuoteDayData>, t: QuoteDayData?) {
        // A null quote becomes the string "null" before conversion.
        val v = NumberUtils.doubleDistortion(t?.bid.toString())
        textView.text = NumberUtils.roundNum(v, (ui.viewModel.goodsInfoData.value)?.decimalplace ?: 2)
    }

}
