/*
 * Click handler that closes the buy/sell dialog it was built with; no order request is sent.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

internal class OneSellOrBuyCancelClick(
    private val owner: CreatOneSellOrBuyDialogContent,
    private val dialog: CustomDialogFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
