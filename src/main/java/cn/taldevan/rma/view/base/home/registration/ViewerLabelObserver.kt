/*
 * Switches the label to a fixed view-attachment text once a non-empty value arrives. A null or
 * empty value leaves the text unchanged.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.TextView
import androidx.lifecycle.Observer

class ViewerLabelObserver(private val textView: TextView) : (Observer<String>, String?) -> Unit {
    override fun invoke(p1: Observer<String>, p2: String?) {
        if (p2 != null && p2.isNotEmpty())
            textView.text = "查看附件"
    }

}
