/*
 * Click handler that shows a bottom sheet of contract types taken from the view model's
 * getSelectPresentList. Unlike the card-type and customer-type pickers, it has no status check.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

/**
 * @ClassName  ContractTypeClick
 *
 */
class ContractTypeClick(
    private val activity: AddCustomerDataActivity
) : (View) -> Unit {
    override fun invoke(p1: View) {
        creatBottomSheetDialog(
            activity,
            "请选择合同类型",
            activity.viewModel.getSelectPresentList(),
            ContractTypeSelected(activity)
        )
    }

}
