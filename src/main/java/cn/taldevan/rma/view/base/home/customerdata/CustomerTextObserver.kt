/*
 * Copies the observed selection's value into a text view and recolours it; a null selection sets
 * null text, which a TextView displays as empty.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

internal class CustomerTextObserver(val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        textView.text = data?.value
        // The colour is set on every update, whether or not the selection is null.
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
