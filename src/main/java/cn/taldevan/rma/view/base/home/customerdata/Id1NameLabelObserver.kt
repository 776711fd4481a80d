/*
 * Sets a name label from the observed selection's id; the when maps "1" to one literal and
 * everything else, a null selection included, to the other.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

internal class Id1NameLabelObserver(val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        when (data?.id) {
            "1" -> {
                textView.text = "姓        名"
            }
            else -> {
                textView.text = "企业名称"
            }
        }
    }
}
