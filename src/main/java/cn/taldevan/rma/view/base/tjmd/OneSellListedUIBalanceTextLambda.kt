/*
 * Observer callback that shows 可用资金 followed by the account's canUserAmount, turned into a string
 * and rounded to two decimal places by NumberUtils.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class OneSellListedUIBalanceTextLambda(private val textView: TextView) : Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        textView.text = "可用资金" + NumberUtils.roundNum("${p2?.canUserAmount}", 2)
    }
}
