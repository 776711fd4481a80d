/*
 * Shows the observed account as its id and name, separated by three spaces.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

internal class SellListedAccountTextObserver(val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {

    override fun invoke(p1: Observer<AccountData>, accountData: AccountData?) {
        // A null account makes both parts print as the text "null".
        textView.text = "${accountData?.accountid}"+"   "+"${accountData?.accountname}"
    }
}
