/*
 * Validates and submits the links: a business type must be chosen, at least one spot record
 * selected, and getAllSelectNumber must return false. Then one innerTradeLinkReq is sent for each
 * selected row.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import com.blankj.utilcode.util.ToastUtils

class SubmitClickListener(val activity: BusinessAssociationsActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        if (activity.selectBusinessType.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择业务类型")
            return
        }
        if (!activity.checkSelectItem()) {
            ToastUtils.showLong("请选择现货记录")
            return
        }
        // A true result here stops the submit before any request is sent.
        if (activity.getAllSelectNumber()) return
        activity.viewModel.associationsSpotCashDataList.value?.forEach {
            if (it.isClick == 1) {
                // Each request carries its own FinishOnSuccess, so the first response ends the
                // activity even when several rows were sent; null ids are sent as 0.
                activity.viewModel.innerTradeLinkReq(
                    activity.data.tradeid?.toLong() ?: 0L,
                    activity.selectBusinessType.value?.id?.toInt() ?: 0,
                    it.spotcontractid?.toLong() ?: 0L,
                    it.userid?.toInt() ?: 0,
                    0,
                    it.inputNumber?.toDouble() ?: 0.0,
                    2,
                    FinishOnSuccess(this)
                )
            }
        }
    }
}
