/*
 * On click, submits operate type 2 with the activity's apply id (0 when null) and remark text,
 * finishing the activity only on success.
 */
package cn.taldevan.rma.view.base.home.business

import android.view.View

class MidpointsAuditType2Listener(val margingPadding: Int, val activity: MidpointsAuditActivity) :(View) -> Unit{
    override fun invoke(p0: View) {
        activity.viewModel.contractOperaOrder(operateApplyID =activity.data.operateapplyid?.toLong() ?: 0L,
            operateType = 2,
            remark = activity.ramsk_edittext.text.toString()){
            activity.finish()
        }
    }
}
