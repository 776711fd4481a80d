/*
 * Submit handler that stops when host.checkUpdate() returns false and otherwise sends the plan
 * with the remark text.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.view.View

class OrderHedgeSubmitClick(val host:AddHedgePlanActivity): (View) -> Unit{
    override fun invoke(v: View) {
        if (!host.checkUpdate()) return
        // operateType 2 marks a submit, while the save handler sends 1.
        host.viewModel.orderHedge(host.getHedgeInfo(), operateType = 2, remark = host.ramask.text.toString(),
                isSuccess = OrderHedgeSubmitDone(this))
    }
}
