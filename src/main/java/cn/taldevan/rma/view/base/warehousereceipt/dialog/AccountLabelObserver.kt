/*
 * Writes the account id and name, separated by three spaces, into the given TextView for each
 * observed account value; a null account shows "null   null".
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

class AccountLabelObserver(textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    private val view: TextView = textView
    override fun invoke(p1: Observer<AccountData>, accountData: AccountData?) {
        view.text = "${accountData?.accountid}   ${accountData?.accountname}"
    }
}
