/*
 * Shows an account's id and name, separated by three spaces, in the text view; a null account
 * prints null twice.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

class AccountTextObserver(private val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        textView.text = "${data?.accountid}   ${data?.accountname}"
    }

}
