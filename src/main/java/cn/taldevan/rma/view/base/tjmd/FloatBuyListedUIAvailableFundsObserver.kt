/*
 * Observer that shows the account's usable amount rounded to two decimals after the
 * available-funds prefix.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class FloatBuyListedUIAvailableFundsObserver(val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(observer: Observer<AccountData>, accountData: AccountData?) {
        // The amount is turned into a string before rounding, so a null account passes the text
        // "null" to roundNum.
        textView.text = "可用资金${
        NumberUtils.roundNum("${accountData?.canUserAmount}", 2)}"
    }

}
