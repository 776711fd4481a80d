/*
 * Writes the account id and name, three spaces apart, into a TextView whenever account data
 * arrives; null data prints both parts as the text null.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

internal class FloatAccountObserver(private val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        textView.text = "${p2?.accountid}   ${p2?.accountname}"
    }

}
