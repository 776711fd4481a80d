/*
 * Handles the save click by running activity.check() first and stopping if it fails, then choosing
 * the RoleSetViewModel request by activity.type.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.view.View

/**
 * 保存点击事件
 */
class AddTradingLoginRoleSaveClick(private val activity: AddTradingLoginRoleActivity, private val viewModel: RoleSetViewModel) : (View) -> Unit {
    override fun invoke(it: View) {
        if(!activity.check()){
            return
        }
        // Type "1" sends operate code 10 with roleid, a zero login id, the typed password and a
        // close-after-add callback. Type "3" sends code 2 with userid, loginid, an empty password
        // and a close-after-update callback. Null ids become 0, and any other type sends nothing.
        when (activity.type){
            "1" -> viewModel.LoginaccountOperateReq(10, activity.data.roleid?.toLong() ?:0, 0, activity.login_account.text.toString(),
                    activity.account_name.text.toString(),activity.login_password.text.toString(),activity.phone_number.text.toString(),activity.getSelectDataList(), activity.getSelectFuture(),AddTradingLoginRoleCloseAfterAdd(activity))
            "3" -> viewModel.LoginaccountOperateReq(2, activity.data1.userid?.toLong() ?:0, activity.data1.loginid?.toLong() ?:0, activity.login_account.text.toString(),
                    activity.account_name.text.toString(),"",activity.phone_number.text.toString(),activity.getSelectDataList(), activity.getSelectFuture(),AddTradingLoginRoleCloseAfterUpdate(activity))
        }
    }
}
