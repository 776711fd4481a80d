package cn.taldevan.rma.view.base.home.contract

import android.view.View

import cn.taldevan.rma.business.contract.SpotContractInfo

/**
 * Click handler in ContractDetailsActivity.onCreate: after validation, submits the contract with
 * type "5" and the selected salesman, merchandiser and trading account.
 */
internal class ContractDetailsCheckClick(val activity: ContractDetailsActivity) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // Nothing is sent unless check() passes.
    if (!activity.check()) return
    activity.viewModel.orderContract(SpotContractInfo().apply {
      // A missing selection or a null id is sent as 0L. The same rule applies to the merchandiser
      // and the trading account.
      saleUserID = activity.selectSalesman.value?.id?.toLong() ?: 0L
      merUserID = activity.selectMerchandiser.value?.id?.toLong() ?: 0L
      tradeUserID = activity.selectTradingData.value?.id?.toLong() ?: 0L
    }, "5", activity.remarskText.text.toString(), activity.data.spotcontractid?: "",
    ContractDetailsCheckFinish(this))
  }
}
