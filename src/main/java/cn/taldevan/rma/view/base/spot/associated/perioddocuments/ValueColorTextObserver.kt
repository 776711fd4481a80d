/*
 * Observer that writes the selected entry's label into a text view and sets a dark text color on
 * every update.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

class ValueColorTextObserver(private val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit
{
    override fun invoke(p1: Observer<SelectData>, data: SelectData?)
    {
        // A null selection sets null text, which a TextView shows as empty.
        textView.text = data?.value
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
