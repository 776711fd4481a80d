/*
 * Shows a bottom-sheet picker of report periods taken from the view model when a view is clicked,
 * and hands the chosen entry to DateTypeSelectedHandler.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.View

import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class DateTypeClickListener(val reportUI:InvertoryWarehouseReportUI) : (View) -> Unit {

    override fun invoke(it: View) {
        reportUI.activity.creatBottomSheetDialog("请选择报表周期",
                reportUI.viewModel.getSelectDateType(), DateTypeSelectedHandler(this))

    }
}
