/*
 * Toggles a linear layout from an observed string, hiding it with GONE, which also frees its
 * space, once any text arrives.
 */
package cn.taldevan.rma.view.base.login.register

import android.view.View
import androidx.lifecycle.Observer
import org.jetbrains.anko._LinearLayout

class RegisterLayoutTextVisibilityObserver(private val linearLayout: _LinearLayout) :
    (Observer<String>, String?) -> Unit {
    override fun invoke(observer: Observer<String>, text: String?) {
        // A null string counts as empty, so null also shows the layout.
        val isEmpty = text?.isEmpty() ?: true
        // The layout is shown only while there is no text
        if (isEmpty) {
            linearLayout.visibility = View.VISIBLE
        } else {
            linearLayout.visibility = View.GONE
        }
    }
}
