package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection

/**
 * @ClassName  ApproveOrCommitClick
 *
 */
class ApproveOrCommitClick(private val activity: AddCustomerDataActivity) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        // Statuses "1" and "2" submit for audit (commit's argument is isDraft); any other status
        // sends a check request with code 5 and the remark.
        if (activity.status == "1" || activity.status == "2") {
            activity.commit(false)
        } else {
            // A missing customer or login user id is sent as 0.
            activity.viewModel.requestUserInfoCheckMange(
                5L,
                activity.data.userid ?: 0,
                GlobalDataCollection.instance?.loginRsp?.userID?.toLong() ?: 0,
                activity.remark.text.toString(),
                ApproveOrCommitClickResult(activity)
            )
        }

    }
}
