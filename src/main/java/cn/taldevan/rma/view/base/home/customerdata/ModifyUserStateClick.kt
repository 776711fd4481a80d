/*
 * Click handler that asks the view model to apply a user-state change and reports through
 * ModifyUserStateResult. It sends the customer's userid, or 0 when that is null, together with
 * userstate 1.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View

/**
 * @ClassName  ModifyUserStateClick
 *
 */
class ModifyUserStateClick(private val activity: AddCustomerDataActivity) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        val param = mutableMapOf<String, Any>()
        param["userid"] = activity.data.userid ?: 0
        param["userstate"] = 1
        activity.viewModel.modifyUserInfoApply(
            param,
            ModifyUserStateResult(activity)
        )
    }
}
