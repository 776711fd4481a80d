/*
 * Click handler that shows the view model's selectCurreryIdData in a bottom sheet and hands the
 * pick to CurrencySelected.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class CurrencyClick(val activity: AddContractActivity) : (View) -> Unit
{
    override fun invoke(view: View)
    {
        creatBottomSheetDialog(activity, "请选择结算币种", activity.viewModel.selectCurreryIdData, CurrencySelected(this))
    }
}
