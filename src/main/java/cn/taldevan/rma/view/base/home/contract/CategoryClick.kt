/*
 * On click, shows a bottom sheet of the view model's selectWrsandData items and passes the chosen
 * one to CategorySelected.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class CategoryClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        creatBottomSheetDialog(
            activity,
            "请选择品类",
            activity.viewModel.selectWrsandData,
            CategorySelected(this)
        )
    }
}
