package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection

/**
 * @ClassName  RejectOrCommitClick
 *
 */
class RejectOrCommitClick(private val activity: AddCustomerDataActivity) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        // Statuses "1" and "2" save a draft (commit's argument is isDraft); any other status sends
        // a check request with code 4 and the remark.
        if (activity.status == "1" || activity.status == "2") {
            activity.commit(true)
        } else {
            // A missing customer or login user id is sent as 0.
            activity.viewModel.requestUserInfoCheckMange(
                4L,
                activity.data.userid ?: 0,
                GlobalDataCollection.instance?.loginRsp?.userID?.toLong() ?: 0,
                activity.remark.text.toString(),
                RejectOrCommitClickResult(activity)
            )
        }
    }
}
