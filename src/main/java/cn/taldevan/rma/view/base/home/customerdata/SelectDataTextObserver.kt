/*
 * Shows the selected SelectData's value in the TextView and switches its color to the rma_black_33
 * resource. A null selection sets the text to null, which TextView shows as empty.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

class SelectDataTextObserver(val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {

    override fun invoke(p1: Observer<SelectData>, p2: SelectData?) {
        textView.text = p2?.value
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
