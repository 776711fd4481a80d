/*
 * Submits the pricing registration if activity.checkUpdate() passes, building contract info from
 * the price and quantity fields; the activity finishes inside the view model's callback.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View

internal class MidpointsSubmitClickHandler(private val marginPadding: Int, private val activity: MidpointsRegistrationActivity) : (View) -> Unit {
    override fun invoke(p: View) {
        if (!activity.checkUpdate()) return
        activity.viewModel.orderPerationOneContract(activity.getPerationContractInfo(activity.price_edittext.text.toString(),activity.qty_edittext.text.toString()), 1) {
            activity.finish()
        }
    }
}
