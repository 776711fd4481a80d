/*
 * Click handler that closes the dialog fragment it was given when the view is tapped, and does
 * nothing else.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.View

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * @Description:    支付取消
 */

internal class OrderDetailsDismissClick(private val outer: CreatOrderDetailsDialogLambda,
                                        private val dialog: CustomDialogFragment)
    : (View) -> Unit {
    override fun invoke(view: View) {
            dialog.dismiss()
    }
}
