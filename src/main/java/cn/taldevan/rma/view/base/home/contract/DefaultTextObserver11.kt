/*
 * Writes a fixed default label into the bound EditText when a selection arrives whose id is not
 * empty.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.EditText

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * @description  所选项的 id 不为空时，填入“默认”
 */
private class DefaultTextObserver11(private val editText: EditText) : Function2<Observer<SelectData>, SelectData?, Unit> {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // A null selection or an empty id makes this check false, so the field keeps whatever text
        // it already had.
        if (!data?.id.isNullOrEmpty()) {
            editText.setText("默认")
        }
    }
}
