/*
 * Receives the account picked in the sheet and publishes it to the activity's selectAccountData,
 * which the submit check reads.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import cn.taldevan.rma.global.data.AccountData

internal class AccountSelectCallback(
    private val parent: AccountDialogClickListener
) : (AccountData) -> Unit {
    override fun invoke(account: AccountData) { // 选择账户
        parent.activity.selectAccountData.postValue(account)
    }
}
