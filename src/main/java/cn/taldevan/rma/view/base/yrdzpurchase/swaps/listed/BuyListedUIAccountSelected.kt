/*
 * Receives the account picked in the sheet, publishes it to the UI, lets the view model reset for
 * it, and then requests contract trade positions.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData

internal class BuyListedUIAccountSelected(private val outer: BuyListedUIAccountClick) : (AccountData) -> Unit {

  override fun invoke(accountData: AccountData) {
    // postValue delivers the value on the main thread later, so selectAccountData.value may not
    // yet hold accountData when the next lines run.
    outer.ui.selectAccountData.postValue(accountData)
    outer.ui.viewModel.resetAccountDataBySelect(accountData)
    // The account id comes from GlobalDataCollection, not from accountData, and a null goodsId is
    // sent as an empty string.
    outer.ui.viewModel.queryContractTradePosition(GlobalDataCollection.instance?.accountId.toString(), outer.goodsId ?: "")
  }
}
