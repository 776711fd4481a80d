package cn.taldevan.rma.view.base.home.contract

import android.view.View

/**
 * Click handler in ContractDetailsActivity.onCreate: submits a single contract with type "6",
 * leaving the contract info at its default.
 */
internal class ContractDetailsRejectOneClick(val activity: ContractDetailsActivity) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // A null spotcontractid is sent as an empty string. The screen closes whether or not the order
    // succeeds.
    activity.viewModel.orderOneContract(type = "6", remark = activity.remarskText.text.toString(), spotcontractid = activity.data.spotcontractid?: "",
    result = ContractDetailsRejectOneFinish(this))
  }
}
