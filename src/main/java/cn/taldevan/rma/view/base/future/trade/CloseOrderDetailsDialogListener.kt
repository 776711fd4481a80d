/*
 * Click handler that closes the order-details dialog, whatever view was clicked, without
 * committing anything.
 */
package cn.taldevan.rma.view.base.future.trade

import android.view.View
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

class CloseOrderDetailsDialogListener(private val dialog: CustomDialogFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }

}
