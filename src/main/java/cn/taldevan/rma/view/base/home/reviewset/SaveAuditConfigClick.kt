/*
 * Handles the save tap: fourteen audit values are read from the activity, each turned into a
 * string, and passed with a finish callback to the view model's request. The callback closes the
 * activity whatever Boolean it receives.
 */
package cn.taldevan.rma.view.base.home.reviewset

import android.view.View

/**
 * Sends every audit flag of the screen to the view model.
 */
class SaveAuditConfigClick(internal val activity: ReviewSettingActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        // Arguments are positional, so their order must match the request's parameters; swapping
        // two would save one flag's value under another.
        activity.viewModel.areaAuditConfigOperateReq(
            activity.literature_review.value.toString(),
            activity.spot_contract_review.value.toString(),
            activity.midpoints_audit_review.value.toString(),
            activity.settlement_audit_review.value.toString(),
            activity.payment_review.value.toString(),
            activity.audit_invoice_review.value.toString(),
            activity.warehousing_audit_review.value.toString(),
            activity.outbound_review.value.toString(),
            activity.production_inventory_audit.value.toString(),
            activity.production_outgoing_audit.value.toString(),
            activity.sgvtaratioauditflag.value.toString(),
            activity.sgconvertratioauditflag.value.toString(),
            activity.mgneedhedgeratioauditflag.value.toString(),
            activity.costratioauditflag.value.toString(),
            ReviewSettingFinishCallback(this))
    }
}
