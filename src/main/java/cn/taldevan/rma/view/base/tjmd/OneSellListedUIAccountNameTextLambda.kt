/*
 * Observer callback that writes the account id, three spaces and the account name into the held
 * TextView each time the observed account changes.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

internal class OneSellListedUIAccountNameTextLambda(private val textView: TextView): Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        textView.text = "${p2?.accountid.toString() + "   "}${p2?.accountname}"
    }
}
