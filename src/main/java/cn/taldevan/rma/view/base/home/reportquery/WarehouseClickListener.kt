/*
 * Shows a bottom-sheet picker of warehouses on click. The warehouse list is converted to picker
 * entries by the view model, and WarehouseSelectedHandler receives the chosen entry.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.View

import cn.taldevan.rma.global.data.WarehouseInfoData

import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class WarehouseClickListener(val reportUI: InvertoryWarehouseReportUI) : (View) -> Unit {

    override fun invoke(p1: View) {

        // When normalWarehouseInfo has no value yet, an empty list is passed, so the picker has no
        // warehouse entries.
        val list = reportUI.viewModel.setSelectWarehouseList(reportUI.viewModel.normalWarehouseInfo.value
                ?: mutableListOf<WarehouseInfoData>())
        reportUI.activity.creatBottomSheetDialog("请选择仓库",
                list, WarehouseSelectedHandler(this))
    }
}
