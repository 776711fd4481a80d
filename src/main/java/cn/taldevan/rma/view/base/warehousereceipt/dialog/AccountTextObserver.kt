/*
 * Shows an account's ID and name in one TextView whenever this callback gets the current
 * AccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

internal class AccountTextObserver( private val textView: TextView): (Observer<AccountData>, AccountData?)->Unit {
    override fun invoke(owner: Observer<AccountData>, data: AccountData?) {
        // If data is null, each part prints the text "null", because a null-safe call inside a
        // string template renders as "null".
        textView.text = "${data?.accountid}   ${data?.accountname}"
    }
}
