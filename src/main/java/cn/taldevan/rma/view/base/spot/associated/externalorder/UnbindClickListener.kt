package cn.taldevan.rma.view.base.spot.associated.externalorder

import android.view.View

/**
 * Sends the unbind request for the inner trade linked to the external one (the request's TradeID);
 * before the link has loaded, 0 is sent.
 */
class UnbindClickListener(private val activity: RemoveExternalOrderAssociationActivity) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        activity.viewModel.manageUnBoundOrderReq(
            TradeID = activity.viewModel.innerTradeLinkData.value?.tradeid?.toLongOrNull() ?: 0,
            isSuccess = FinishOnResult(activity)
        )
    }
}
