/*
 * Opens a bottom-sheet picker with two fixed business types when a view is clicked, and passes the
 * chosen item to BusinessTypeSelected, which posts it to the activity's businessTypes.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class BusinessTypeClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.let {
            creatBottomSheetDialog(
                it,
                "请选择业务类型",
                arrayListOf(
                    SelectData((1).toString(), "套保"),
                    SelectData((2).toString(), "套利")
                ),
                BusinessTypeSelected(this)
            )
        }
    }
}
