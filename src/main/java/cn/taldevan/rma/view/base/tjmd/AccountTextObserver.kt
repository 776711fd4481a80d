/*
 * Observer callback that writes the account id and name, separated by three spaces, into the given
 * TextView.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

/**
 *
 *更新账号
 */
internal class AccountTextObserver(private val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {


    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {

        // A null account renders both parts as the text null.
        textView.text = "${p2?.accountid.toString()}${"   "}${p2?.accountname}"
    }
}
