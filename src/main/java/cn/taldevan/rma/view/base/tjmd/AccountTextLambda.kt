/*
 * Observer callback that writes an account's id and name into a TextView, with three spaces
 * between them.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

 class AccountTextLambda( val textView: TextView): (Observer<AccountData>, AccountData?) ->
 Unit {

  override fun invoke( p1: Observer<AccountData>,  p2: AccountData?) {
      // A null account shows as "null   null", because both templates print the null.
      textView.text =
        "${p2?.accountid.toString()}   ${p2?.accountname}"
  }
}
