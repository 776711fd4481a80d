/*
 * Hides the RecyclerView when the observed SelectData has id "0" and shows it for any other id,
 * including a null value or a null id.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * 根据选择项控制列表的显示
 */
class AddTradingLoginRoleListVisibility(private val recyclerView: RecyclerView):(Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(_owner: Observer<SelectData>, selectData: SelectData?) {
        if (selectData?.id == "0") {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
        }
    }
}
