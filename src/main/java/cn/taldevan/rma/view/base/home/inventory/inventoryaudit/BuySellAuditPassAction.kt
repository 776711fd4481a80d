/*
 * Click handler that sends an audit-pass request with the apply id (0 when absent) and the remark
 * text, then finishes the activity inside the view model's callback.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.view.View

class BuySellAuditPassAction(private val marginPadding: Int, activity: BuySellInventoryActivity) :
    (View) -> Unit {
    private val activity: BuySellInventoryActivity

    init {
        this.activity = activity
    }

    override operator fun invoke(v: View) {
        activity.viewModel.getAreaInOutApplyAuditPass(activity.data.inoutapplyid?.toLong() ?: 0L
            , activity.ramask_edittext.text.toString()) {
            activity.finish()
        }
    }
}
