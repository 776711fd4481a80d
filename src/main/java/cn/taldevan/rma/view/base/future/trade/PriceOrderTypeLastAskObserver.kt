/*
 * Ask-side counterpart of PriceOrderTypeBidObserver: on each quote update it refreshes the
 * TextView from the view model's price order type.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class PriceOrderTypeLastAskObserver(
    private val textView: TextView,
    private val activity: GoodsTradeActivity
) :
    (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        val priceOrderType = activity.viewModel.priceOrderType.value
        // Type 4 shows last, 1 the ask, and 2 the setExceedPrice of the ask with flag 0 (a null
        // ask counts as 0.0); other types, 10 included, leave the text as is.
        if (priceOrderType == 4) {
            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.last.toString()), 2)
        } else if (priceOrderType == 1) {
            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.ask.toString()), 2)
        } else if (priceOrderType == 2) {
            textView.text = activity.setExceedPrice(data?.ask ?: 0.0, 0)
        }
    }
}
