package cn.taldevan.rma.view.base.spot.associated.externalorder

import android.view.View

/**
 * Sends the unbind request; a null outtradeid is sent as actionid 0.
 */
class UnbindClickListener(private val activity: RemoveExternalOrderAssociationActivity) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        activity.viewModel.manageUnBoundOrderReq(
            TradeID = activity.data.outtradeid?.toLong() ?: 0,
            isSuccess = FinishOnResult(activity)
        )
    }
}
