package cn.taldevan.rma.view.base.warehousereceipt.dialog

import cn.taldevan.rma.global.data.AccountData

class AccountSheetCallback(val ui: AccountSheetClickListener) : (AccountData) -> Unit {
    override fun invoke(p1: AccountData) {
        // postValue delivers the chosen account to observers later, on the main thread.
        ui.ui.getSelectAccountData().postValue(p1)
    }
}
