/*
 * Click handler matching BuySellAuditSubmitFirst, except that it passes step code 5 instead of 3
 * to auditAreaInOutStockApply, then finishes the activity in the callback.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.view.View
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat

class BuySellAuditSubmitSecond(private val marginPadding: Int, activity: BuySellInventoryActivity) :
    (View) -> Unit {
    private val activity: BuySellInventoryActivity

    init {
        this.activity = activity
    }

    override operator fun invoke(v: View) {
        activity.viewModel.auditAreaInOutStockApply(
            activity.data.inoutapplyid?.toLong() ?: 0L, activity.ramask_edittext.text.toString(),
            TimeUtils.getNowString(SimpleDateFormat("yyyyMMdd"))
            , 5) {
            activity.finish()
        }
    }
}
