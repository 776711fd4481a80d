/*
 * Sets the wrapped TextView to a fixed Chinese prefix followed by the received string, so a null
 * value shows as the text "null".
 */
package cn.taldevan.rma.view.base.home.set

import android.widget.TextView
import androidx.lifecycle.Observer

internal class AccountTextObserver(private val textView: TextView) : Function2<Observer<String>, String?, Unit> {

    override fun invoke(p1: Observer<String>, p2: String?) {
        textView.text = "您的账号为" + p2
    }
}
