/*
 * Observer body that shows available funds, prefixed 可用, after doubleDistortion and rounding to 2
 * decimal places.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 可用资金
 */
internal class GoodsTradeActivityAvailableObserver(private val textView: TextView) : Function2<Observer<String>, String?, Unit> {

    override fun invoke(p1: Observer<String>, p2: String?) {
        // Unlike the equity observer, null or empty values are not filtered out before formatting.
        textView.text = "可用:${NumberUtils.roundNum(NumberUtils.doubleDistortion(p2), 2)}"
    }

}
