/*
 * Works like CustomerClick but opens the picker only when contractType id is "1", and sends the
 * choice to CustomerOwnSelected; both routes end up in selectCustomer.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View

import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class CustomerOwnClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.let {
            if (it.contractType.value?.id == "1") {
                creatBottomSheetDialog(
                    it,
                    "请选择客户",
                    it.viewModel.setSelectCustomerList(it.viewModel.normalUserInfoList.value
                        ?: arrayListOf()),
                    CustomerOwnSelected(this)
                )
            }
        }
    }
}
