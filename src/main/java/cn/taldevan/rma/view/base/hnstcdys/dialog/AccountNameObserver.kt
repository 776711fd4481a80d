/*
 * Shows an account's id and name, separated by three spaces, in the given TextView.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

class AccountNameObserver(
    private val textView: TextView
) : (Observer<AccountData>, AccountData?) -> Unit {

    override fun invoke(t: Observer<AccountData>, u: AccountData?) {
        // With a null account, both parts print as the text null.
        textView.text = "${u?.accountid.toString()}   ${u?.accountname}"
    }
}
