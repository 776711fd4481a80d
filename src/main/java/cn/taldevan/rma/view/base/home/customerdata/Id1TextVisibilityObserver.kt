/*
 * Shows a text view only when the observed selection's id is "1"; otherwise it becomes INVISIBLE,
 * which, unlike GONE, keeps its layout space.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

internal class Id1TextVisibilityObserver(val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        if (data?.id == "1") {
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.INVISIBLE
        }
    }
}
