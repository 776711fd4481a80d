/*
 * Handles the confirm click: if checkUpdate fails it returns at once; otherwise it sends the
 * contract info, the value 1 and the ramask_edittext text to the view model, whose callback
 * finishes the activity.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View

class ConfirmClickListener(
        val margingPadding: Int,
        private val activity: SettlementRegistrationActivity) : (View) -> Unit {


    override fun invoke(button: View) {

        if (!activity.checkUpdate()) return

        activity.viewModel.orderPerationOneContract(activity.getPerationContractInfo(),
                1, activity.ramask_edittext.text.toString()) {
            activity.finish()
        }
    }
}
