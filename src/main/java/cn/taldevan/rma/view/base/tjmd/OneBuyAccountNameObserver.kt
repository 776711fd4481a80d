/*
 * Renders an account as its id and name into the given TextView whenever the observed account
 * changes.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

/**
 * Shows the observed account's id and name.
 */
internal class OneBuyAccountNameObserver(private val textView: TextView) :
    (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(observer: Observer<AccountData>, account: AccountData?) {
        // A null account shows as "null   null".
        textView.text = "${account?.accountid.toString()}   ${account?.accountname}"
    }

}
