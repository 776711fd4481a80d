/*
 * Shows the observed account as its id followed by three spaces and its name in the given
 * TextView; a null account renders both parts as the text "null".
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

class AccountLabelObserver(val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override operator fun invoke(it: Observer<AccountData>, data: AccountData?) {
        textView.text =
            "${data?.accountid.toString()}   ${data?.accountname}"

    }
}
