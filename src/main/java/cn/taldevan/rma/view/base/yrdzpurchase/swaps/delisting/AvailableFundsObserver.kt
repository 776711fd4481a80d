/*
 * Observer-shaped function that writes the account's usable amount into the given TextView after a
 * fixed label, rounded to two places by NumberUtils.roundNum.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class AvailableFundsObserver(private val textView: TextView) :
    ((Observer<AccountData>, AccountData?) -> Unit) {
    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        // A null account turns canUserAmount into the text "null" before it reaches roundNum.
        textView.text = "可用资金" + NumberUtils.roundNum(p2?.canUserAmount.toString(), 2)
    }
}
