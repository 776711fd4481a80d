/*
 * Observer callback that shows the selected SelectData value in the bound TextView and sets its
 * color to rma_black_33. A null selection clears the text.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

class SelectTextBinder5(private val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        textView.text = data?.value
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
