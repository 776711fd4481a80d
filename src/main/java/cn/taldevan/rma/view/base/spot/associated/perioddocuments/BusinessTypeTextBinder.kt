/*
 * Observer callback that shows the selected type's label in the TextView and switches it to the
 * dark text colour; a null selection leaves the text empty.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

class BusinessTypeTextBinder(private val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, selectData: SelectData?) {
        textView.text = selectData?.value
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
