package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.view.View

internal class ProductionInventoryActivityOnCreateLambda3(private val margingPadding: Int,
                                                          private val activity: ProductionInventoryActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // A null inoutapplyid is sent as 0. Only the id and remark text are sent, with no date or
        // code. The callback closes the screen.
        this@ProductionInventoryActivityOnCreateLambda3.activity.viewModel.getAreaInOutApplyAuditPass((this@ProductionInventoryActivityOnCreateLambda3.activity.data.inoutapplyid?.toLong() ?: 0.toLong()), (this@ProductionInventoryActivityOnCreateLambda3.activity.ramask_edittext.text.toString()), { this@ProductionInventoryActivityOnCreateLambda3.activity.finish() })
    }
}
