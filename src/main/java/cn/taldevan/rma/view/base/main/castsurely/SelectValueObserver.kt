/*
 * Copies the value of each selected option into a text view, and null data passes a null text.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * 选项 回调
 */
class SelectValueObserver(val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(p1: Observer<SelectData>, data: SelectData?) {
        textView.text = data?.value
    }
}
