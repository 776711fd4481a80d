/*
 * Shows an account's id and name, three spaces apart, in one TextView whenever it is invoked with
 * new data.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

class AccountTextObserver(private val textView: TextView) : Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // Null data renders both parts as the text "null".
        textView.text = "${data?.accountid}   ${data?.accountname}"
    }
}
