/*
 * Observer callback that writes the account id and the account name, separated by three spaces,
 * into the given TextView each time the observed account changes.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

internal class BuyListedUIAccountLabel(private val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
  override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
   textView.setText(p2?.accountid.toString() + "   " + p2?.accountname)
  }
}
