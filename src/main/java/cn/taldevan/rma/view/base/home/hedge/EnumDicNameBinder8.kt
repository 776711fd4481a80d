/*
 * Callback that writes the selection's enumdicname into the given TextView and clears the text
 * when the selection is null; it leaves the text colour unchanged.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

class EnumDicNameBinder8(private val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        textView.text = data?.enumdicname
    }
}
