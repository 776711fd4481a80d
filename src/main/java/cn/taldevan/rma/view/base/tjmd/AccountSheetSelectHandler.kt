/*
 * Posts the account picked in the sheet into the owning handler's UI selection LiveData, which the
 * observers of that value then react to.
 */
package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.global.data.AccountData

class AccountSheetSelectHandler(val handler: AccountSheetClickHandler) : (AccountData) -> Unit {
    override operator fun invoke(it: AccountData) {
        handler.ui.selectAccountData.postValue(it)
    }
}
