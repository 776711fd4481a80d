/*
 * Renders the observed account as its id and name split by three spaces, ignoring the observer
 * argument; a null account shows "null   null".
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

class OneBuyAccountTextLambda(val textView: TextView) : Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        textView.text = "${data?.accountid}   ${data?.accountname}"
    }
}
