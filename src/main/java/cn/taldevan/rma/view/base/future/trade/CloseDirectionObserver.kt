/*
 * Labels the close direction like CloseDirectionIntObserver, but runs on each QuoteDayData update;
 * the quote itself plays no part in the label.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData

class CloseDirectionObserver(
    private val textView: TextView,
    private val activity: GoodsTradeActivity
) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {

        // With no holding, the generic close label shows; a buyorsell value outside 0 and 1 keeps
        // the old text.
        if (activity.futureHoldData == null) {
            textView.text = "平仓"
        } else {
            if (activity.futureHoldData?.buyorsell == 0) {
                textView.text = "平卖"
            } else if (activity.futureHoldData?.buyorsell == 1) {
                textView.text = "平买"
            }
        }
    }
}
