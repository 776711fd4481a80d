/*
 * Observer body that shows the latest price rounded to 2 places, whatever the goods' decimal
 * places are.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 最新价观察者函数
 *
 * @param textView 最新价
 */
internal class GoodsTradeActivityPriceObserver(
    private val textView: TextView
) : Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {

    override fun invoke(
        p1: Observer<QuoteDayData>,
        p2: QuoteDayData?
    ) {
        // The price passes through doubleDistortion as a string first. A null quote gives the
        // string null as its input.
        textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion("${p2?.price}"), 2)
    }

}
