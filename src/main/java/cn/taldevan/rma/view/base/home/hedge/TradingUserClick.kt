/*
 * Click handler that shows the view model's selectable trading accounts in a bottom sheet and
 * routes the pick to TradingUserSelected.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class TradingUserClick(val host:AddHedgePlanActivity): (View) -> Unit{
    override fun invoke(v: View) {
        creatBottomSheetDialog(host, "请选择交易用户",host.viewModel.getCanSelectTradingAccountList(),
            TradingUserSelected(this))
    }
}
