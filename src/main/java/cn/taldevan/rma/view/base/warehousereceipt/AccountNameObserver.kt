/*
 * Renders an account into a text view as its id and name separated by three spaces; a null account
 * shows the word null in both places.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

/**
 * 账号变换
 */
class AccountNameObserver(
    private val textView: TextView,
) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(observer: Observer<AccountData>, it: AccountData?) {
        textView.text = "${it?.accountid.toString()}   ${it?.accountname}"
    }
}
