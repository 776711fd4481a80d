/*
 * Submits the contract on click with type argument "2". Whether data.spotcontractid is set decides
 * between two calls: one without an id, finishing through NewOrderFinished, and one that passes
 * the id, finishing through UpdateOrderFinished. Either way the activity closes on callback.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View

class SpotOrderClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.run {
            // If checkUpdate returns false, neither order call is made.
            if (!checkUpdate()) return
            val spotcontractid = data.spotcontractid
            // A null or empty id takes the call without an id; only a non-empty id is sent on.
            if (spotcontractid.isNullOrEmpty()) {
                // The fourth argument keeps its default value
                viewModel.orderContract(
                    getContractInfo(),
                    "2",
                    remask_edittext.text.toString()
                ) { NewOrderFinished(this@SpotOrderClick)(it) }
            } else {
                viewModel.orderContract(
                    getContractInfo(),
                    "2",
                    remask_edittext.text.toString(),
                    data.spotcontractid ?: "",
                    UpdateOrderFinished(this@SpotOrderClick)
                )
            }
        }
    }
}
