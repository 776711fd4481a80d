/*
 * Hands the account picked in the bottom sheet to selectTradingData, which becomes tradeUserID on
 * submit.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

internal class ContractDetailsTradingAccountSelected(
  private val parent: ContractDetailsTradingAccountClick
) : Function1<SelectData, Unit> {
  override fun invoke(selected: SelectData) {
    parent.activity.selectTradingData.postValue(selected)
  }
}
