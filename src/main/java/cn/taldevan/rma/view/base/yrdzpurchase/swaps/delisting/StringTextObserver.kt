/*
 * Observer-shaped function that copies each emitted String into the TextView; a null emission
 * shows as the text "null".
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import android.widget.TextView
import androidx.lifecycle.Observer

internal class StringTextObserver(private val textView: TextView) : ((Observer<String>, String?) -> Unit) {
    override fun invoke(p1: Observer<String>, p2: String?) {
        textView.text = p2.toString()
    }
}
