/*
 * Passes the account picked in the sheet to the owning UI's selectAccountData through postValue.
 */
package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.global.data.AccountData

internal class FloatBuyListedUIAccountSelectLambda(val parent: FloatBuyListedUIAccountDialogLambda) : (AccountData) -> Unit {
    override fun invoke(accountData: AccountData) {
        parent.ui.selectAccountData.postValue(accountData)
    }
}
