/*
 * Save handler that stops when host.checkUpdate() returns false and otherwise sends the plan with
 * the remark text.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.view.View

class OrderHedgeSaveClick(val host:AddHedgePlanActivity): (View) -> Unit{
    override fun invoke(v: View) {
        if (!host.checkUpdate()) return
        // operateType 1 marks a save, while the submit handler sends 2.
        host.viewModel.orderHedge(host.getHedgeInfo(), operateType = 1, remark = host.ramask.text.toString(),
                isSuccess = OrderHedgeSaveDone(this))
    }
}
