/*
 * Writes the account name from incoming account data into a text view, but only while the
 * activity's contract type has id "-1".
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.RootUserAccountData

class AccountNameObserver(
    private val textView: TextView,
    private val activity: AddContractActivity
) : (Observer<RootUserAccountData>, RootUserAccountData?) -> Unit {
    override fun invoke(source: Observer<RootUserAccountData>, data: RootUserAccountData?) {
        activity.contractType.value?.let {
            // If contractType holds no value or another id, nothing changes; null data sets the
            // text to null.
            if (it.id == "-1") {
                textView.text = data?.accountname
            }
        }
    }

}
