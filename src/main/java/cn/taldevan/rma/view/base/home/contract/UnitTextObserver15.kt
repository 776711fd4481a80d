/*
 * Shows the selection's enumdicname after the fixed prefix "元/" in the bound TextView.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

// 显示“元/”加所选项的枚举名称
internal class UnitTextObserver15(private val textView: TextView) : Function2<Observer<SelectData>, SelectData?, Unit> {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // A null selection or name is written by the template as "null", giving "元/null".
        textView.text = "元/${data?.enumdicname}"
    }
}
