/*
 * Observer-shaped callback that puts the selection's value text into the TextView and applies the
 * rma_black_33 colour; a null selection clears the text but keeps the colour change.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

class ValueColorBinder4(private val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        textView.text = data?.value
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
