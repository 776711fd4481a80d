/*
 * Puts the selected item's value into the TextView, then passes the rma_black_33 color resource to
 * setTextColorInt.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt

import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * @description 选中后显示所选项的值，并把文字颜色改为黑色
 */
internal class ValueTextColorObserver12(private val textView: TextView) : Function2<Observer<SelectData>, SelectData?, Unit> {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        textView.text = data?.value
        // This runs on every call, including a null selection that clears the text, so the color
        // changes either way.
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
