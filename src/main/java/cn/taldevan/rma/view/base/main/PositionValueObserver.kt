/*
 * Shows the position market value from each AccountData update in a TextView, rounded to two
 * places through NumberUtils.
 */
package cn.taldevan.rma.view.base.main

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 持仓市值
 */

class PositionValueObserver(private val textView: TextView)
    :Function2<Observer<AccountData>, AccountData?, Unit>{
    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        // Null data passes null into doubleDistortion.
        textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(p2?.valueOfposition?.toString()), 2)
    }
}
