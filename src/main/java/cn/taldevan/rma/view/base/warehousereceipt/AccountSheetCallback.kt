/*
 * Posts the account chosen in the sheet dialog to the owning UI's selectAccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.global.data.AccountData

class AccountSheetCallback(private val owner: AccountSheetClick) : (AccountData) -> Unit {
    override fun invoke(p1: AccountData) {
        owner.ui.selectAccountData.postValue(p1)
    }

}
