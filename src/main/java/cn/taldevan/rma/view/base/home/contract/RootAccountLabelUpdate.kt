/*
 * Observer callback that writes the root account's accountname into the label only when
 * contractType id is "1"; for any other id, or a null contractType, the label keeps its text.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.RootUserAccountData

class RootAccountLabelUpdate(val textView: TextView, val activity: AddContractActivity) :
    (Observer<RootUserAccountData>, RootUserAccountData?) -> Unit {
    override fun invoke(owner: Observer<RootUserAccountData>, data: RootUserAccountData?) {
        val isSubsidiary = activity.contractType.value?.id == "1"
        if (isSubsidiary)
            textView.text = data?.accountname
    }
}
