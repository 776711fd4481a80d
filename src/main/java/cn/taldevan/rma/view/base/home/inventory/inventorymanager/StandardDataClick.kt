/*
 * Opens a spot-variety picker built from the view model's standard list and passes the choice to
 * StandardDataPicked.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

internal class StandardDataClick(val activity: AddInventoryActivity) : (View?) -> Unit {
    override fun invoke(view: View?) {
        activity.creatBottomSheetDialog(
            "请选择现货品种",
            activity.viewModel.selectSpotVarietiesList(activity.viewModel.wrStandardDataList.value ?: arrayListOf()),
            StandardDataPicked(this)
        )
    }
}
