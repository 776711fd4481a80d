/*
 * Chooses the seller label text from three cases, checked in order, so the selection's id wins
 * over operationtype.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class SellerLabelUpdate(val textView: TextView, val activity: AddContractActivity) :
    (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(owner: Observer<SelectData>, data: SelectData?) {
        // For example, id "-1" shows the root account name even when operationtype is "2"; a null
        // selection or another id with operationtype "2" shows data.sellusername; any other case
        // shows the fixed prompt.
        textView.text = if (data?.id == "-1") {
            activity.viewModel.rootUserAccountData.value?.accountname
        } else if (activity.operationtype == "2") {
            activity.data.sellusername
        } else {
            "请选择客户"
        }
    }
}
