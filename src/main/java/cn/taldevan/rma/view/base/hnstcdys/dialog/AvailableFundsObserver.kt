/*
 * Shows an account's available funds after a fixed label, rounded to two decimals, in the given
 * TextView.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class AvailableFundsObserver(
    private val textView: TextView
) : (Observer<AccountData>, AccountData?) -> Unit {

    override fun invoke(t: Observer<AccountData>, u: AccountData?) {
        // A null account or amount passes the text null to roundNum.
        textView.text =
            "可用资金${NumberUtils.roundNum((u?.canUserAmount).toString(), 2)}"
    }
}
