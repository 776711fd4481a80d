/*
 * Observer body that shows the quote's bid price, rounded to the decimal places of the activity's
 * goods info, in the same way as the ask observer.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * ViewModel观察者函数
 *
 * @param textView 显示买价的文本
 * @param activity 交易Activity
 */
internal class GoodsTradeActivityBidObserver(
    private val textView: TextView,
    private val activity: GoodsTradeActivity
) : Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {

    override fun invoke(
        p1: Observer<QuoteDayData>,
        p2: QuoteDayData?
    ) {
        // The places are read from goodsInfoData on every update, so a change of goods takes
        // effect with the next quote. A null value uses 2.
        textView.text = NumberUtils.roundNum("${p2?.bid}", activity.goodsInfoData.value?.decimalplace?:2)
    }

}
