/*
 * Finishes the activity once the add request calls back, whatever isSuc says.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

//请求完成后关闭当前页面
class AddTradingLoginRoleCloseAfterAdd(private val activity: AddTradingLoginRoleActivity) :(Boolean) -> Unit{
    override fun invoke(isSuc: Boolean) {
        activity.finish()
    }
}
