/*
 * Observer callback that writes the account id and name, separated by three spaces, into a text
 * view; a null account shows both as "null".
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

class AccountTextUpdater(
    private val accountSelectTextView: TextView

) : Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(p1: Observer<AccountData>, it: AccountData?) {
        accountSelectTextView.text = "${it?.accountid}   ${it?.accountname}"
    }

}
