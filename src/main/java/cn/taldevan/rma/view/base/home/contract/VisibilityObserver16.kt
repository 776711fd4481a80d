/*
 * Shows the layout only when the selected item's id is "1", and sets it to GONE otherwise.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

import org.jetbrains.anko._LinearLayout

/**
 * @description 所选项 id 为 "1" 时显示布局，否则隐藏
 */
internal class VisibilityObserver16(private val layout: _LinearLayout) : Function2<Observer<SelectData>, SelectData?, Unit> {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // A null selection or any other id, such as "3", takes the else branch and hides the
        // layout.
        if (data?.id == "1") {
            layout.visibility = View.VISIBLE
        } else {
            // GONE also removes the layout's space from the parent.
            layout.visibility = View.GONE
        }
    }
}
