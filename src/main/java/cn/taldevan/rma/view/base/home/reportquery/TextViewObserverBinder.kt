/*
 * Writes a SelectData's value into the given TextView. The observer argument is not used, and a
 * null SelectData sets the text to null.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class TextViewObserverBinder(val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {

    override fun invoke(p1: Observer<SelectData>, p2: SelectData?) {
        textView.text = p2?.value
    }
}
