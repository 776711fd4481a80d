/*
 * Shows a bottom-sheet picker of goods categories from the view model on click;
 * StandardSelectedHandler receives the chosen entry.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.View

import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class StandardClickListener(val reportUI: InvertoryWarehouseReportUI) : (View) -> Unit {
    override fun invoke(p1: View) {

        reportUI.activity.creatBottomSheetDialog("请选择品类",
                reportUI.viewModel.getGoodsWrstandardSelectList(), StandardSelectedHandler(this))

    }

}
