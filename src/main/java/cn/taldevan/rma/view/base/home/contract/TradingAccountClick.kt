/*
 * Opens a bottom-sheet picker over the view model's canSelectTradingAccountList and hands the
 * choice to TradingAccountSelected, which posts it to selectTradingData.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View

import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class TradingAccountClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.let {
            creatBottomSheetDialog(
                it,
                "请选择交易用户",
                it.viewModel.canSelectTradingAccountList,
                TradingAccountSelected(this)
            )
        }
    }
}
