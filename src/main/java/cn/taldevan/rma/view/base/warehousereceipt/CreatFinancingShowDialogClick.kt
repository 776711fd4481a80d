/*
 * Shows the outer content's dialog1 on each click. CreatFinancingSummaryTextUpdate closes that
 * dialog again once product data is observed.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * 处理 对话框 点击事件
 */
internal class CreatFinancingShowDialogClick(
    private val outer: CreatFinancingDialogContent,
    private val dialog: CustomDialogFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        outer.dialog1.show()
    }
}
