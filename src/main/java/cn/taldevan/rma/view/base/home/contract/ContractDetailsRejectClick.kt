package cn.taldevan.rma.view.base.home.contract

import android.view.View

/**
 * Click handler in ContractDetailsActivity.onCreate: submits the contract with type "6",
 * leaving the contract info at its default.
 */
internal class ContractDetailsRejectClick(val activity: ContractDetailsActivity) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // A null spotcontractid is sent as an empty string. The screen closes whether or not the order
    // succeeds.
    activity.viewModel.orderContract(operatetype = "6", remark = activity.remarskText.text.toString(), spotcontractid = activity.data.spotcontractid?: "",
    result = ContractDetailsRejectFinish(this))
  }
}
