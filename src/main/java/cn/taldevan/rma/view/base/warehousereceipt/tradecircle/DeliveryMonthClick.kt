/*
 * Click handler that opens a data-select dialog in mode "2" and writes the chosen text into
 * delivery_month.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog

class DeliveryMonthClick(private val ui: TradeCircleListedSellUI) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Inside the callback, this is the value supplied by the dialog, which goes straight to
        // setText.
        showDataSelectDialog(ui.activity, "2") {
            ui.delivery_month.setText(this)
        }
    }

}
