/*
 * Shows the account id of each observed AccountData in the text view; null data or a null id sets
 * the text to null.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

class AccountIdText(private val textView: TextView): (Observer<AccountData>,AccountData?)->Unit {

    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        textView.text = p2?.accountid?.toString()
    }
}
