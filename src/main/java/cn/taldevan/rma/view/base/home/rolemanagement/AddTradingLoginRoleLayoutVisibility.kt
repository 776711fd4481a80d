/*
 * Sets the layout's visibility from the observed SelectData and the activity's type, so the layout
 * shows only when the id is not "0" and the type is not "2".
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

/**
 * 根据选择项控制布局的显示
 */
class AddTradingLoginRoleLayoutVisibility(private val layout: _LinearLayout, private val activity: AddTradingLoginRoleActivity):(Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(_owner: Observer<SelectData>, selectData: SelectData?) {
        if (selectData?.id == "0") {
            layout.visibility = View.GONE
        } else if (activity.type == "2") {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
        }
    }
}
