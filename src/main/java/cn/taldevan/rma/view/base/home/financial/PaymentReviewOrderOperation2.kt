/*
 * Click handler that sends the remark text to contractOperaOrder with operation type 2 and the
 * apply id, closing the activity in the callback.
 */
package cn.taldevan.rma.view.base.home.financial

import android.view.View

/**以操作类型2提交备注，完成后关闭页面
 */
class PaymentReviewOrderOperation2(
    private val margingPadding: Int,
    private val activity: PaymentReviewActivity
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // A null operateapplyid is sent as 0.
        activity.viewModel.contractOperaOrder(activity.data.operateapplyid?.toLong() ?: 0L, 2, activity.ramsk_edittext.text.toString()) {
            activity.finish()
        }
    }
}
