/*
 * On click, validates through checkUpdate, then sends getPerationContractInfo with argument 1 to
 * the view model and finishes the activity in the completion callback.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View

class SubmitClickListener(private val margingPadding: Int, private val activity: InvoiceRegistrationActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        // 保存，提交发票登记信息
        // 本地校验参数
        if (!activity.checkUpdate()) return

        activity.viewModel.orderPerationOneContract(activity.getPerationContractInfo(), 1){
            activity.finish()
        }
    }
}
