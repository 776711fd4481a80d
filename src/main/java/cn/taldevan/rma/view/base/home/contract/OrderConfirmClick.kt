/*
 * Submits the contract on click with type argument "1" and the remark text, then closes the
 * activity through ContractOrderFinished when the view model calls back.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View

class OrderConfirmClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.run {
            // If checkUpdate returns false, no request is sent.
            if (!checkUpdate()) return
            // The fourth argument keeps its default value
            viewModel.orderContract(
                getContractInfo(),
                "1",
                remask_edittext.text.toString()
            ) { ContractOrderFinished(this@OrderConfirmClick)(it) }
        }
    }
}
