/*
 * Labels the close direction on a TextView from activity.futureHoldData whenever the Int observer
 * fires.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView
import androidx.lifecycle.Observer

class CloseDirectionIntObserver(
    private val textView: TextView,
    private val activity: GoodsTradeActivity
) : (Observer<Int>, Int?) -> Unit {
    override fun invoke(observer: Observer<Int>, integer: Int?) {
        if (activity.futureHoldData == null) {
            textView.text = "平仓"
        } else {
            // Values 0 and 1 pick the two direction labels; any other buyorsell value leaves the
            // text as it was.
            if (activity.futureHoldData?.buyorsell == 0) {
                textView.text = "平卖"
            } else if (activity.futureHoldData?.buyorsell == 1) {
                textView.text = "平买"
            }
        }
    }
}
