/*
 * Copies each string it receives into the wrapped TextView.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView

import androidx.lifecycle.Observer

private class TextObserver(
    private val textView: TextView
) : (Observer<String>, String?) -> Unit {

    override fun invoke(observer: Observer<String>, s: String?) {
        // A null string is shown as the text "null", since toString on a null receiver returns
        // that.
        textView.text = s.toString()
    }
}
