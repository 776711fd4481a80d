/*
 * Copies an observed string into a TextView; the observer argument is unused.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView

import androidx.lifecycle.Observer

import kotlin.jvm.internal.Lambda

internal class TextValueObserver(private val textView: TextView) : Lambda<Unit>(2), Function2<Observer<String>, String?, Unit> {
    override fun invoke(receiver: Observer<String>, value: String?) {
        // Calling toString on a null value shows the text "null".
        textView.text = value.toString()
    }
}
