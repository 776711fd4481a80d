/*
 * Submits the payment registration if activity.checkUpdate() passes, sending contract info, 1 and
 * the ramask_edittext text; the activity finishes inside the view model's callback.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View

internal class PaymentSubmitClickHandler(private val marginPadding: Int, private val activity: PaymentRegistrationActivity) : (View) -> Unit {
    override fun invoke(p: View) {
        if (!activity.checkUpdate()) return
        activity.viewModel.orderPerationOneContract(activity.getPerationContractInfo(), 1,activity.ramask_edittext.text.toString()
                ) {
            activity.finish()
        }
    }
}
