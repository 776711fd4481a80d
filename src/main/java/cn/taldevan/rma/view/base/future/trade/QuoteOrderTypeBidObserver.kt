/*
 * Refreshes the bid-side price TextView when the order type changes, taking the type as the
 * argument and the quote from activity.viewModel.quoteDayData, the reverse of
 * PriceOrderTypeBidObserver.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class QuoteOrderTypeBidObserver(
    private val textView: TextView,
    private val activity: GoodsTradeActivity
) : (Observer<Int>, Int?) -> Unit {
    override fun invoke(observer: Observer<Int>, integer: Int?) {
        val quoteDayData = activity.viewModel.quoteDayData.value
        // Same mapping as PriceOrderTypeBidObserver, with setExceedPrice flag 1, plus type 10,
        // which also shows last; other types leave the text unchanged.
        if (integer == 4) {
            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(quoteDayData?.last.toString()), 2)
        } else if (integer == 1) {
            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(quoteDayData?.bid.toString()), 2)
        } else if (integer == 2) {
            textView.text = activity.setExceedPrice(quoteDayData?.bid ?: 0.0, 1)
        } else if (integer == 10) {
            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(quoteDayData?.last.toString()), 2)
        }
    }
}
