/*
 * Callable that writes nullable account data into the bound TextView as the account id and name
 * separated by three spaces.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

internal class AccountTextObserver(private val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // A null data object makes each template slot render as the text null.
        textView.text = "${data?.accountid}   ${data?.accountname}"
    }
}
