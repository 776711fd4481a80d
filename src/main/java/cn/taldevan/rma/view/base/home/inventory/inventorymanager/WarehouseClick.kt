/*
 * Opens a warehouse picker that the view model builds from the loaded warehouse list, or from an
 * empty list if none is loaded, and routes the choice to WarehousePicked.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

internal class WarehouseClick(val activity: AddInventoryActivity) : (View?) -> Unit {
    override fun invoke(view: View?) {
        activity.creatBottomSheetDialog(
            "请选择出入库仓库",
            activity.viewModel.setSelectWarehouseList(activity.viewModel.normalWarehouseInfo.value ?: arrayListOf()),
            WarehousePicked(this)
        )
    }
}
