/*
 * On click, lists trade-main choices built from the view model's normalTradeDataList, or from an
 * empty list if it is null, and passes the pick to TradeMainSelected.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class TradeMainClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        creatBottomSheetDialog(
            activity,
            "请选择交易主体",
            activity.viewModel.selectTradeMainList(activity.viewModel.normalTradeDataList.value
                ?: mutableListOf()),
            TradeMainSelected(this)
        )
    }
}
