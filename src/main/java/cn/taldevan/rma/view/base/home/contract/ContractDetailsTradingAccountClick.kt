package cn.taldevan.rma.view.base.home.contract

import android.view.View

import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

/**
 * Click handler in ContractDetailsActivity.onCreate: lets the user pick a trading account when type is "2".
 */
internal class ContractDetailsTradingAccountClick(val activity: ContractDetailsActivity) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // Only type "2" can change the trading account. For any other type the click does nothing.
    if (activity.type != "2") return
    creatBottomSheetDialog(activity, "请选择交易用户",
    activity.viewModel.canSelectTradingAccountList, ContractDetailsTradingAccountSelected(this))
  }
}
