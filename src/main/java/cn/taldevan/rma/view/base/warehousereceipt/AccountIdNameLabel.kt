/*
 * Displays an AccountData's id and name, three spaces apart, in a TextView.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData

private class AccountIdNameLabel(val textView: TextView): ((Observer<AccountData>, AccountData?) -> Unit) {

    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        // Null data yields the literal text null for both.
        textView.text = "${p2?.accountid}   ${p2?.accountname}"
    }

}
