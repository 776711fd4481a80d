/*
 * Opens the customer picker on click, but only while the activity's contractType id is "-1";
 * otherwise the click does nothing. The chosen item goes to CustomerSelected, which posts it to
 * selectCustomer.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View

import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class CustomerClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.let {
            if (it.contractType.value?.id == "-1") {
                creatBottomSheetDialog(
                    it,
                    "请选择客户",
                    it.viewModel.setSelectCustomerList(it.viewModel.normalUserInfoList.value
                        ?: arrayListOf()),
                    CustomerSelected(this)
                )
            }
        }
    }
}
