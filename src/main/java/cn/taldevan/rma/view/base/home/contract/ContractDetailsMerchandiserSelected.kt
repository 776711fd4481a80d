/*
 * Hands the merchandiser picked in the bottom sheet to selectMerchandiser, which
 * ContractDetailsCheckClick reads as merUserID on submit.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

internal class ContractDetailsMerchandiserSelected(
  private val parent: ContractDetailsMerchandiserClick
) : Function1<SelectData, Unit> {
  override fun invoke(selected: SelectData) {
    parent.activity.selectMerchandiser.postValue(selected)
  }
}
