/*
 * Sets an address label from the observed selection's id: id "1" takes the string resource, and
 * any other id, or a null selection, takes the fixed literal below.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko.setTextResource

internal class Id1AddressLabelObserver(val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        if (data?.id == "1") {
            textView.setTextResource(R.string.correspondence_address)
        } else {
            textView.text = "常用地址"
        }
    }
}
