/*
 * Click handler that submits an in/out stock audit with the apply id (0 when absent), the remark
 * text, today's date and step code 3, then finishes the activity in the callback.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.view.View
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat

class
BuySellAuditSubmitFirst(private val marginPadding: Int, activity: BuySellInventoryActivity) :
    (View) -> Unit {
    private val activity: BuySellInventoryActivity

    init {
        this.activity = activity

    }

    override operator fun invoke(v: View) {
        activity.viewModel.auditAreaInOutStockApply(
            activity.data.inoutapplyid?.toLong() ?: 0L, activity.ramask_edittext.text.toString(),
            TimeUtils.getNowString(SimpleDateFormat("yyyyMMdd")),
            3) {
            activity.finish()
        }
    }
}
