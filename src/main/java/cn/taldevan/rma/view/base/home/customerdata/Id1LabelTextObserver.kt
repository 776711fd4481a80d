/*
 * Picks one of two fixed label texts from the observed selection's id: only id "1" gets the first,
 * and null or any other id gets the second.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

internal class Id1LabelTextObserver(val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        if (data?.id == "1") {
            textView.text = "手机号码"
        } else {
            textView.text = "联系人手机号码"
        }
    }
}
