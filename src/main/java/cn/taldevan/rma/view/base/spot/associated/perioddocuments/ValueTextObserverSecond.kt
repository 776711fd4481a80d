/*
 * Observer that writes the selected entry's label into a text view and leaves the text color
 * unchanged.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

class ValueTextObserverSecond(private val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit
{
    override fun invoke(p1: Observer<SelectData>, data: SelectData?)
    {
        // A null selection leaves the view empty.
        textView.text = data?.value
    }
}
