/*
 * Observer callback that hides the given recycler view when the selection's id is "0". It shows
 * the list for any other id, including a null selection, and ignores the observer argument.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import mtp.polymer.com.autowidget.dialog.SelectData

class LoginRoleRecyclerVisibilityObserver(private val recycler: RecyclerView) :
    (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        if (data?.id == "0")
            recycler.visibility = View.GONE
        else recycler.visibility = View.VISIBLE

    }

}
