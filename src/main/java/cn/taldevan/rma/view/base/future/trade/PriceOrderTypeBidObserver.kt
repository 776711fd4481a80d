/*
 * Recomputes the bid-side price TextView on each quote update, using the price order type
 * currently held in activity.viewModel.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class PriceOrderTypeBidObserver(
    private val textView: TextView,
    private val activity: GoodsTradeActivity
) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        val priceOrderType = activity.viewModel.priceOrderType.value
        // Type 4 shows last, 1 the bid, and 2 the setExceedPrice of the bid with flag 1 (a null
        // bid counts as 0.0); any other type leaves the text unchanged.
        if (priceOrderType == 4) {
            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.last.toString()), 2)
        } else if (priceOrderType == 1) {
            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.bid.toString()), 2)
        } else if (priceOrderType == 2) {
            textView.text = activity.setExceedPrice(data?.bid ?: 0.0, 1)
        }
    }
}
