/*
 * Shows a bottom-sheet picker of spot goods varieties from the view model on click;
 * DeliveryGoodsSelectedHandler receives the chosen entry.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.View

import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class DeliveryGoodsClickListener(val reportUI: InvertoryWarehouseReportUI) : (View) -> Unit {
    override fun invoke(p1: View) {

        reportUI.activity.creatBottomSheetDialog("请选择现货品种",
                reportUI.viewModel.getDeliverySelectData(), DeliveryGoodsSelectedHandler(this))


    }
}
