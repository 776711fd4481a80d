/*
 * Click handler that lists the view model's selectSalesmanData in a bottom sheet and posts the
 * chosen entry to selectSalesman.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class SalesmanClick(private val activity: AddContractActivity) : (View) -> Unit
{
    override fun invoke(view: View)
    {
        creatBottomSheetDialog(activity, "请选择业务员", activity.viewModel.selectSalesmanData) { selectData ->
            activity.selectSalesman.postValue(selectData)
        }
    }
}
