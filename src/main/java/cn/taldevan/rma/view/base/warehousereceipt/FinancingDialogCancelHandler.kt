/*
 * Closes the financing dialog when the cancel view is clicked; the stored context is not used.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

class FinancingDialogCancelHandler(val context: CreatFinancingDialogContent, val dialog: CustomDialogFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }

}
