/*
 * Observer body that writes the quote's ask price into a TextView, rounded to the decimal places
 * of the activity's current goods info.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * AskObserver
 */
internal class GoodsTradeActivityAskObserver(
    private val textView: TextView,
    private val activity: GoodsTradeActivity
) : Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {

    override fun invoke(
        p1: Observer<QuoteDayData>,
        p2: QuoteDayData?
    ) {
        // Uses 2 places when goods info or its decimalplace is null. A null quote passes the
        // string null to roundNum.
        textView.text = NumberUtils.roundNum("${p2?.ask}", activity.goodsInfoData.value?.decimalplace?:2)
    }

}
