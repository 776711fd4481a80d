/*
 * Observer body that shows the margin amount, prefixed 保证金, rounded to 2 decimal places.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 保证金
 */
internal class GoodsTradeActivityDepositObserver(private val textView: TextView) : Function2<Observer<String>, String?, Unit> {

    override fun invoke(p1: Observer<String>, p2: String?) {
        // Unlike the funds and equity observers, this one applies no doubleDistortion before
        // rounding.
        textView.text = "保证金:${NumberUtils.roundNum(p2, 2)}"

    }

}
