/*
 * Forwards the account chosen in the account sheet dialog to the hosting activity's
 * selectAccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import cn.taldevan.rma.global.data.AccountData

internal class AccountSelectAction constructor(private val sheet: AccountSheetAction) : (AccountData) -> Unit {

    override fun invoke(data: AccountData) {
        sheet.activity.selectAccountData.postValue(data)
    }
}
