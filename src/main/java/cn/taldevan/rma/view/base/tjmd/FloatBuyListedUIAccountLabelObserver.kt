/*
 * Observer that writes the account id and name, separated by three spaces, into the label; a null
 * account renders both parts as "null".
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

internal class FloatBuyListedUIAccountLabelObserver(val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(observer: Observer<AccountData>, accountData: AccountData?) {
        textView.text = "${accountData?.accountid}   ${accountData?.accountname}"
    }

}
