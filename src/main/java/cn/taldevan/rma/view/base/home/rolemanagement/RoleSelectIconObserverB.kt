/*
 * Observer callback that sets the normal tick icon on the image view when the selection's id is
 * "0". It sets the selected icon for any other id or a null selection.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.widget.ImageView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R

import mtp.polymer.com.autowidget.dialog.SelectData

class RoleSelectIconObserverB(private val imageView: ImageView) :
    (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        if (data?.id == "0")

            imageView.setImageResource(R.mipmap.rma_normal_click)
        else imageView.setImageResource(R.mipmap.rma_select_click)

    }

}
