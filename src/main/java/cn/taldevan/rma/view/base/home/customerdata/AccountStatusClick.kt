/*
 * Click handler that switches the account status of the customer shown: a status of "5" asks the
 * view model for state 6 and reports through AccountStatusEnableResult, any other status asks for
 * state 4 through AccountStatusDisableResult.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View

/**
 * @ClassName  AccountStatusClick
 *
 */
class AccountStatusClick(private val activity: AddCustomerDataActivity) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        if (activity.status == "5") {
            activity.viewModel.updateUserAccountStatus(
                activity.data.userid?.toInt() ?: 0,
                6,
                AccountStatusEnableResult(activity)
            )
        } else {
            activity.viewModel.updateUserAccountStatus(
                activity.data.userid?.toInt() ?: 0,
                4,
                AccountStatusDisableResult(activity)
            )
        }
    }
}
