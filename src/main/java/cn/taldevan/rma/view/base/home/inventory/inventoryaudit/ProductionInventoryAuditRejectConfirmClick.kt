package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.view.View

import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat

internal class ProductionInventoryAuditRejectConfirmClick(private val margingPadding: Int,
                                                          private val activity: ProductionInventoryActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // A null inoutapplyid is sent as 0. The date is today as yyyyMMdd, the status code here is
        // 3, and the callback closes the screen.
        this@ProductionInventoryAuditRejectConfirmClick.activity.viewModel.auditAreaInOutStockApply((this@ProductionInventoryAuditRejectConfirmClick.activity.data.inoutapplyid?.toLong() ?: 0.toLong()), (this@ProductionInventoryAuditRejectConfirmClick.activity.ramask_edittext.text.toString()), TimeUtils.getNowString(SimpleDateFormat("yyyyMMdd")), 3, { this@ProductionInventoryAuditRejectConfirmClick.activity.finish() })
    }
}
