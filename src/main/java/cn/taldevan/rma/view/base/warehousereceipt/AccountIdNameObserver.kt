/*
 * Writes the account id and name, separated by three spaces, into the given TextView on each
 * callback.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

class AccountIdNameObserver(
    private val textView: TextView
) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // Null data prints "null" for both parts.
        textView.text = "${data?.accountid}   ${data?.accountname}"
    }
}
