/*
 * Opens a date picker on click. The picker's mode is the view model's isselectSpotMonthOrDay value
 * turned into a string, which is "null" when that value is unset.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.View

import mtp.polymer.com.autowidget.dialog.showDataSelectDialog

class TradeDateClickListener(val reportUI: InvertoryWarehouseReportUI) : (View) -> Unit {

    override fun invoke(p1: View) {
        reportUI.activity.showDataSelectDialog(reportUI.viewModel.isselectSpotMonthOrDay.value.toString(),
                TradeDateSelectedHandler(this))
    }
}
