/*
 * Observer body that shows equity, prefixed 权益, after doubleDistortion and rounding to 2 places.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 权益
 */
internal class GoodsTradeActivityEquityObserver(private val textView: TextView) : Function2<Observer<String>, String?, Unit> {

    override fun invoke(p1: Observer<String>, p2: String?) {
        // A null or empty value leaves the previous text in place instead of being formatted.
        if (!p2.isNullOrEmpty()) {
            textView.text = "权益:${NumberUtils.roundNum(NumberUtils.doubleDistortion(p2), 2)}"
        }
    }

}
