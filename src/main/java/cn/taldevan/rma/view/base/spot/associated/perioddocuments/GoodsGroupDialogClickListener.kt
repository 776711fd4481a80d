/*
 * Opens the variety picker sheet, filled from the view model's group list;
 * GoodsGroupSelectCallback then stores the choice and queries the matching spot records.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

internal class GoodsGroupDialogClickListener(
    val activity: FillSingleConnectionActivity
) : (View) -> Unit {
    override fun invoke(view: View) { // 品种
        creatBottomSheetDialog(
            activity,
            "请选择品种",
            activity.viewModel.getSelectGoodsGroupList(),
            GoodsGroupSelectCallback(this)
        )
    }
}
