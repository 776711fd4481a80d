/*
 * Submits the add or edit login account form when its button is clicked. Once the activity's check
 * passes, type "1" sends a create request (operatetype 1) with login code and password, and type
 * "3" sends an update (operatetype 2) keyed by the existing loginid and userid, without login code
 * or password. Both requests pass activity.finish as their callback, and any other type does
 * nothing.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.view.View

// The view model is read through a provider, since the activity keeps it private.
class AddLoginRoleActivityClickHandler(
    private val activity: AddLoginRoleActivity,
    private val viewModel: () -> RoleSetViewModel
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (!activity.check()) return
        if (activity.type == "1") {
            viewModel().LoginaccountOperateReq(
                operatetype = 1,
                logincode = activity.login_account.text.toString(),
                accountname = activity.account_name.text.toString(),
                password = activity.login_password.text.toString(),
                mobile = activity.phone_number.text.toString(),
                roleids = activity.getSelectDataList(),
                logintaaccounts = activity.getSelectFuture()
            ) { activity.finish() }
        } else if (activity.type == "3") {
            viewModel().LoginaccountOperateReq(
                operatetype = 2,
                loginid = activity.data1.loginid?.toLong() ?: 0,
                userid = activity.data1.userid?.toLong() ?: 0,
                accountname = activity.account_name.text.toString(),
                mobile = activity.phone_number.text.toString(),
                roleids = activity.getSelectDataList(),
                logintaaccounts = activity.getSelectFuture()
            ) { activity.finish() }
        }
    }
}
