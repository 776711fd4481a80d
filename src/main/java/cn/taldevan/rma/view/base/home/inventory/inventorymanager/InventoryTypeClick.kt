/*
 * Opens a bottom-sheet picker with two stock-movement types and hands the chosen entry to
 * InventoryTypePicked.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.view.View
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

internal class InventoryTypeClick(val activity: AddInventoryActivity) : (View?) -> Unit {
    override fun invoke(view: View?) {
        // The ids "7" and "8" become the integer inout type that SubmitClick sends.
        val list = arrayListOf(SelectData("7", "生产入库"), SelectData("8", "生产出库"))
        activity.creatBottomSheetDialog("请选择入库类型", list, InventoryTypePicked(this))
    }
}
