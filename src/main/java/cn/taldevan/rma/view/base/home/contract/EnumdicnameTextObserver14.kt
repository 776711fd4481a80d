/*
 * Shows the enumdicname of each received selection in the bound TextView.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * @description 显示所选项的枚举名称
 */
internal class EnumdicnameTextObserver14(private val textView: TextView) : Function2<Observer<SelectData>, SelectData?, Unit> {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // A null selection or a null name sets null text, which TextView displays as empty.
        textView.text = data?.enumdicname
    }
}
