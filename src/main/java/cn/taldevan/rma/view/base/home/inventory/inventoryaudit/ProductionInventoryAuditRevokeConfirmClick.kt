package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.view.View

import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat

internal class ProductionInventoryAuditRevokeConfirmClick(private val margingPadding: Int,
                                                          private val activity: ProductionInventoryActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Same as the other audit action except that the code is 5. A null inoutapplyid is sent as
        // 0, and the callback closes the screen.
        this@ProductionInventoryAuditRevokeConfirmClick.activity.viewModel.auditAreaInOutStockApply((this@ProductionInventoryAuditRevokeConfirmClick.activity.data.inoutapplyid?.toLong() ?: 0.toLong()), (this@ProductionInventoryAuditRevokeConfirmClick.activity.ramask_edittext.text.toString()), TimeUtils.getNowString(SimpleDateFormat("yyyyMMdd")), 5, { this@ProductionInventoryAuditRevokeConfirmClick.activity.finish() })
    }
}
