/*
 * Shows the observed account's usable funds, rounded to two decimals, after a fixed label in a
 * TextView.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class AvailableFundObserver(val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override operator fun invoke(it: Observer<AccountData>, observer: AccountData?) {
        // The amount is turned into a string before rounding, so a null account passes the text
        // "null".
        val numberString = NumberUtils.roundNum(observer?.canUserAmount.toString(), 2)
        textView.text = "可用资金${numberString}"
    }
}
