package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * Shows the available funds of the observed account, rounded to two decimals.
 */
internal class FloatSellAvailableFundsObserver(private val textView: TextView) :
    (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(observer: Observer<AccountData>, account: AccountData?) {
        // A null account passes the string "null" to roundNum, so the shown text comes from
        // whatever roundNum does with it.
        textView.text = "可用资金${NumberUtils.roundNum(account?.canUserAmount.toString(), 2)}"
    }
}
