/*
 * Writes an account's id and name into the given TextView each time it is invoked with a new
 * AccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

class AccountTextUpdater(private val textView: TextView) :
    Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(observer: Observer<AccountData>, value: AccountData?) {
        // Three spaces separate id and name, and a null value prints "null" for both.
        textView.text = "${value?.accountid}   ${value?.accountname}"
    }

}
