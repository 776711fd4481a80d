/*
 * Finishes the activity when the update callback fires, ignoring the isSuc flag.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

/**
 * 修改请求完成后关闭当前页面
 */
class AddTradingLoginRoleCloseAfterUpdate(private val activity: AddTradingLoginRoleActivity) :(Boolean) -> Unit{
    override fun invoke(isSuc: Boolean) {
        activity.finish()
    }

}
