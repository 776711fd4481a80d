package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

internal class ContractDetailsOnCreateLambda6Selected(
  private val parent: ContractDetailsOnCreateLambda6
) : Function1<SelectData, Unit> {
  override fun invoke(selected: SelectData) {
    // The type "5" submit handler later reads this selection's id.
    parent.activity.selectTradingData.postValue(selected)
  }
}
