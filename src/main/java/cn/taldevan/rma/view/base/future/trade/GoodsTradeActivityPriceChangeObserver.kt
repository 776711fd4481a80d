/*
 * Observer body that shows the absolute price change from the previous close, rounded to 2 places.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 现价涨跌
 */
internal class GoodsTradeActivityPriceChangeObserver(
    private val textView: TextView
) : Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {

    override fun invoke(
        p1: Observer<QuoteDayData>,
        p2: QuoteDayData?
    ) {
        // For a price of 105 and a preclose of 100, this gives 5 before rounding. A null quote
        // passes the string null to doubleDistortion.
        textView.text = NumberUtils.roundNum(
            NumberUtils.doubleDistortion("${p2?.price?.minus(p2.preclose)}"), 2
        )
    }

}
