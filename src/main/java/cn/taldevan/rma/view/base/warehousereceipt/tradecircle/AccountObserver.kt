/*
 * Shows an account's id and name, separated by three spaces, in one text view whenever account
 * data is observed.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

private class AccountObserver(private val textView: TextView) :
    (Observer<AccountData>, AccountData?)
    -> Unit {
    override fun invoke(p1: Observer<AccountData>, data: AccountData?) {
        // If the data or a field is null, the text null shows in its place.
        textView.text = data?.accountid.toString() + "   " + data?.accountname
    }

}
