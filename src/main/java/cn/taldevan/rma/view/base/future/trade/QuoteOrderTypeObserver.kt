/*
 * Ask-side twin of QuoteOrderTypeBidObserver: each order-type change redraws the TextView from the
 * quote currently stored in activity.viewModel.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class QuoteOrderTypeObserver(
    private val textView: TextView,
    private val activity: GoodsTradeActivity
) : (Observer<Int>, Int?) -> Unit {
    override fun invoke(observer: Observer<Int>, integer: Int?) {
        val quoteDayData = activity.viewModel.quoteDayData.value
        // Types 4 and 10 show last, 1 the ask, and 2 the setExceedPrice of the ask with flag 0,
        // with a null ask counting as 0.0; other types keep the text.
        if (integer == 4) {
            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(quoteDayData?.last.toString()), 2)
        } else if (integer == 1) {
            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(quoteDayData?.ask.toString()), 2)
        } else if (integer == 2) {
            textView.text = activity.setExceedPrice(quoteDayData?.ask ?: 0.0, 0)
        } else if (integer == 10) {
            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(quoteDayData?.last.toString()), 2)
        }
    }
}
