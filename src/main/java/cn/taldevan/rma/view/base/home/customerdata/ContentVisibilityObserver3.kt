/*
 * Drives a text view's visibility from an observed string: null and "" show it, and every other
 * value, even one space, sets it to GONE.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer

internal class ContentVisibilityObserver3(val textView: TextView) : (Observer<String>, String?) -> Unit {
    override fun invoke(observer: Observer<String>, text: String?) {
        // Hidden once there is content, shown while empty
        textView.visibility = if (text != null && text.isNotEmpty()) View.GONE else View.VISIBLE
    }
}
