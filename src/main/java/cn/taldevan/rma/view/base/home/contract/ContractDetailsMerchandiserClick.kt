package cn.taldevan.rma.view.base.home.contract

import android.view.View

import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

/**
 * Click handler in ContractDetailsActivity.onCreate: lets the user pick a merchandiser when type is "2".
 */
internal class ContractDetailsMerchandiserClick(val activity: ContractDetailsActivity) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // Only type "2" can change the merchandiser. For any other type the click does nothing.
    if (activity.type != "2") return
    creatBottomSheetDialog(activity, "请选择跟单员",
    activity.viewModel.selectMerchandiserData, ContractDetailsMerchandiserSelected(this))
  }
}
