/*
 * Applies an account picked from the sheet: publishes it to the UI, updates the view model, then
 * asks for contract trade positions for the UI's goods.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData

internal class SellListedAccountSelectListener(val parent: SellListedAccountClickListener) : (AccountData) -> Unit {

    override fun invoke(accountData: AccountData) {
        // postValue delivers on the main thread later, so observers may see the new account after
        // the view model calls below have started.
        parent.ui.selectAccountData.postValue(accountData)
        parent.ui.viewModel.resetAccountDataBySelect(accountData)
        // The id comes from the global collection; if its instance is null, the id is passed as
        // the text "null".
        parent.ui.viewModel.queryContractTradePosition(GlobalDataCollection.instance?.accountId.toString(), parent.ui.goodsId ?: "")
    }
}
