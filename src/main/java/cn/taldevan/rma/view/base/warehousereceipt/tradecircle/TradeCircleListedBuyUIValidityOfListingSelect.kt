/*
 * Click handler that opens a data-select dialog and writes the chosen value into the
 * validity_of_listing field.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View

import mtp.polymer.com.autowidget.dialog.showDataSelectDialog

class TradeCircleListedBuyUIValidityOfListingSelect(private val ui: TradeCircleListedBuyUI) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // This follows the delivery-month picker's pattern but passes a different dialog argument.
        showDataSelectDialog(ui.activity, "1") {
            ui.validity_of_listing.setText(this)
        }
    }
}
