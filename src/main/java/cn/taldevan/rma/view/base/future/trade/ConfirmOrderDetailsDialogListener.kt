/*
 * Confirm handler: maps the type code to commitDealData arguments, submits through the activity,
 * then dismisses the dialog.
 */
package cn.taldevan.rma.view.base.future.trade

import android.view.View
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

class ConfirmOrderDetailsDialogListener(
    private val outer: OrderDetailsDialogParams,
    private val dialog: CustomDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {

        // Example: type "4" gives isTemp true and ordertype 1, while "1" or null gives false and
        // 0.
        val isTemp = outer.type == "3" || outer.type == "4"
        val ordertype = if (outer.type == "2" || outer.type == "4") {
            1
        } else {
            0
        }
        outer.activity.commitDealData(
            ordertype, isTemp, outer.orderPrice,
            outer.activity.contractData.biztype ?: "")

        dialog.dismiss()
    }

}
