/*
 * Shows rma_normal_click on the ImageView when the observed SelectData id is "0"; otherwise it
 * shows rma_select_click.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * checkbox样式（勾选框）
 */
class AddTradingLoginRoleCheckIcon7(private val imageView: ImageView):(Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(_owner: Observer<SelectData>, selectData: SelectData?) {
        // Null data fails this comparison, so an unset selection shows rma_select_click, not the
        // normal icon.
        if (selectData?.id == "0") {
            imageView.setImageResource(R.mipmap.rma_normal_click)
        } else {
            imageView.setImageResource(R.mipmap.rma_select_click)
        }
    }
}
