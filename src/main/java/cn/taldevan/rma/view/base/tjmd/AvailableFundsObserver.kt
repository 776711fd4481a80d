/*
 * Observer callback that shows the selected account's available amount, rounded to two places,
 * after a fixed label in the TextView.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 *可用资金
 */
internal class AvailableFundsObserver(private val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {


    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        textView.text = "可用资金${NumberUtils.roundNum(p2?.canUserAmount.toString(), 2)}"
    }
}
