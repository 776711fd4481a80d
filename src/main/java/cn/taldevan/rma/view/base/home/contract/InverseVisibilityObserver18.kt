/*
 * Sets a layout's visibility from the selected item's id, hiding it only when the id is "1".
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

import org.jetbrains.anko._LinearLayout

/**
 * @description 所选项 id 为 "1" 时隐藏布局，否则显示
 */
internal class InverseVisibilityObserver18(private val layout: _LinearLayout) : Function2<Observer<SelectData>, SelectData?, Unit> {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // A null selection or any other id, such as "2", takes the else branch and shows the
        // layout.
        if (data?.id == "1") {
            // GONE also removes the layout's space from the parent, unlike INVISIBLE.
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
        }
    }
}
