/*
 * Observer callback that hides the given linear layout when the selection's id is "0". It shows
 * the layout for any other id or a null selection and ignores the observer argument.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.view.View

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

import org.jetbrains.anko._LinearLayout

class LoginRoleLayoutVisibilityObserver(private val layout: _LinearLayout) :
    (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        if (data?.id == "0")
            layout.visibility = View.GONE
        else layout.visibility = View.VISIBLE

    }

}
