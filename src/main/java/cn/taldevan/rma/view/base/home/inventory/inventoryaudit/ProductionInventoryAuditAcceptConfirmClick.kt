package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.view.View

internal class ProductionInventoryAuditAcceptConfirmClick(private val margingPadding: Int,
                                                          private val activity: ProductionInventoryActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // A null inoutapplyid is sent as 0. Only the id and remark text are sent, with no date or
        // code. The callback closes the screen.
        this@ProductionInventoryAuditAcceptConfirmClick.activity.viewModel.getAreaInOutApplyAuditPass((this@ProductionInventoryAuditAcceptConfirmClick.activity.data.inoutapplyid?.toLong() ?: 0.toLong()), (this@ProductionInventoryAuditAcceptConfirmClick.activity.ramask_edittext.text.toString()), { this@ProductionInventoryAuditAcceptConfirmClick.activity.finish() })
    }
}
