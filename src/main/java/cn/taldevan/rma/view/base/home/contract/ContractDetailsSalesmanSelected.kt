/*
 * Hands the salesman picked in the bottom sheet to selectSalesman, read later as saleUserID on
 * submit.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

internal class ContractDetailsSalesmanSelected(
  private val parent: ContractDetailsSalesmanClick
) : Function1<SelectData, Unit> {
  override fun invoke(selected: SelectData) {
    parent.activity.selectSalesman.postValue(selected)
  }
}
