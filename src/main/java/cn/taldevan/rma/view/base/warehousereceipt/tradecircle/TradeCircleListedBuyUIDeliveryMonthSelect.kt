/*
 * Click handler that opens a data-select dialog and writes the chosen value into the
 * delivery_month field of TradeCircleListedBuyUI.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View

import mtp.polymer.com.autowidget.dialog.showDataSelectDialog

class TradeCircleListedBuyUIDeliveryMonthSelect(private val ui: TradeCircleListedBuyUI) : Function1<View, Unit> {
    override fun invoke(view: View) {
        showDataSelectDialog(ui.activity, "2") {
            // Inside this callback, this is the selected value.
            ui.delivery_month.setText(this)
        }
    }
}
