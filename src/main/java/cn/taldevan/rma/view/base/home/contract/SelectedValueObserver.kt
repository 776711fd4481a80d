/*
 * Shows a selected item's value in a text view and sets its color to rma_black_33, but only while
 * the activity's contract type has id "1".
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

class SelectedValueObserver(
    private val textView: TextView,
    private val activity: AddContractActivity
) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(source: Observer<SelectData>, data: SelectData?) {
        // No contract type, or any other id, leaves the text view untouched.
        activity.contractType.value?.let { selectData ->
            if (selectData.id == "1") {
                textView.text = data?.value
                textView.setTextColorInt(R.color.rma_black_33)
            }
        }
    }
}
