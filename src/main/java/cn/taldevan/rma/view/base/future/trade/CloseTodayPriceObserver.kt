package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class CloseTodayPriceObserver(
    private val textView: TextView,
    private val activity: GoodsTradeActivity
) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        // With no held position the field shows the close-today label instead of a price.
        if (activity.futureHoldData == null) {
            textView.text = "优先平今"
        } else {
            val priceOrderType = activity.viewModel.priceOrderType.value
            if (priceOrderType == 4) {
                textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.last.toString()), 2)
            } else if (priceOrderType == 1) {
                // Types 1 and 2 both show the rounded counter price of the close, the bid for a
                // held buy (0) and the ask otherwise, and this path never calls setExceedPrice.
                textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion((if (activity.futureHoldData?.buyorsell == 0) data?.bid else data?.ask).toString()), 2)
            } else if (priceOrderType == 2) {
                textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion((if (activity.futureHoldData?.buyorsell == 0) data?.bid else data?.ask).toString()), 2)
            }
        }
    }
}
