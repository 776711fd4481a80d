/*
 * Observer callback that shows the root account name when the selection's id is "1", and the fixed
 * prompt for any other id or a null selection.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class TradingAccountLabelUpdate(val textView: TextView, val activity: AddContractActivity) :
    (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(owner: Observer<SelectData>, data: SelectData?) {
        textView.text = if (data?.id == "1") {
            // If rootUserAccountData holds no value yet, the text is null and the label shows
            // empty.
            activity.viewModel.rootUserAccountData.value?.accountname
        } else {
            "请选择客户"
        }
    }
}
