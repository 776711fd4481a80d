/*
 * Observer callback that shows the selected customer's value in the label only while contractType
 * id is "-1"; for any other id the label keeps its text.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class CustomerNameLabelUpdate(val textView: TextView, val activity: AddContractActivity) :
    (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(owner: Observer<SelectData>, data: SelectData?) {
        if (activity.contractType.value?.id == "-1") {
            // A null selection sets the text to null, which leaves the label empty.
            textView.text = data?.value
        }

    }
}
