package cn.taldevan.rma.view.base.home.contract

import android.view.View

import cn.taldevan.rma.business.contract.SpotContractInfo

/**
 * Click handler in ContractDetailsActivity.onCreate: after validation, submits a single contract
 * with type "5" and the selected salesman, merchandiser and trading account.
 */
internal class ContractDetailsOnCreateLambda9(val activity: ContractDetailsActivity) : Function1<View, Unit> {
  override fun invoke(it: View) {
    if (!activity.check()) return
    activity.viewModel.orderOneContract(SpotContractInfo().apply {
      saleUserID = activity.selectSalesman.value?.id?.toLong() ?: 0L
      merUserID = activity.selectMerchandiser.value?.id?.toLong() ?: 0L
      tradeUserID = activity.selectTradingData.value?.id?.toLong() ?: 0L
    }, "5", activity.remarskText.text.toString(), activity.data.spotcontractid?: "",
    ContractDetailsOnCreateLambda9Finish(this))
  }
}
