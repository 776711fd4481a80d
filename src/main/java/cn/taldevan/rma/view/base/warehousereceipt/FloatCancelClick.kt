/*
 * Click handler that only dismisses its dialog and leaves the outer content's state untouched.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

internal class FloatCancelClick(private val outer: CreatFloatSellOrBuyDialogContent, private val dialog: CustomDialogFragment):
    Function1<View, Unit> {
    override fun invoke(p1: View) {
        dialog.dismiss()
    }
}
