/*
 * Click handler that asks the view model for settlement-currency options on every click, shows
 * them in a bottom sheet and routes the pick to CurrencySelected.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class CurrencyClick(val host:AddHedgePlanActivity): (View) -> Unit{
    override fun invoke(v: View) {
        creatBottomSheetDialog(host, "请选择结算币种",host.viewModel.getSelectCurreryIdData(),
            CurrencySelected(this))
    }
}
