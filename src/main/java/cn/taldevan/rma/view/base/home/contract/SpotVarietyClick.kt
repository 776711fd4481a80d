/*
 * On click, builds a bottom sheet of spot varieties from the view model's delivery goods list, or
 * from an empty list, and hands the choice to SpotVarietySelected.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class SpotVarietyClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        creatBottomSheetDialog(
            activity,
            "请选择现货品种",
            activity.viewModel.selectSpotVarietiesList(activity.viewModel.deliveryGoodsList.value
                ?: mutableListOf()),
            SpotVarietySelected(this)
        )
    }
}
