/*
 * Copies each received string into the bound TextView, and a null string shows as empty.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

// 显示收到的文字
private class StringTextObserver20(private val textView: TextView) : Function2<Observer<String>, String?, Unit> {
    override fun invoke(observer: Observer<String>, text: String?) {
        textView.text = text
    }

}
