/*
 * Takes the account picked in the sheet from OneBuyAccountClickLambda and posts it to the listing
 * UI's selectAccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.global.data.AccountData

class OneBuyAccountSelectLambda(val parent: OneBuyAccountClickLambda) : Function1<AccountData, Unit> {
    override fun invoke(accountData: AccountData) {
        parent.ui.selectAccountData.postValue(accountData)
    }
}
