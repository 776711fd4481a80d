/*
 * Fills the close-today price TextView when the order type changes. The new type arrives as the
 * argument, the latest quote is read from activity.viewModel.quoteDayData, and the held position
 * decides which side of the quote is shown. It pairs with CloseTodayPriceObserver, which gets the
 * quote as the argument and reads the type from the view model instead.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class CloseTodayQuoteObserver(
    private val textView: TextView,
    private val activity: GoodsTradeActivity
) : (Observer<Int>, Int?) -> Unit {
    override fun invoke(observer: Observer<Int>, integer: Int?) {
        // With no held position, the fixed close-today-first text is shown and the quote is not
        // read.
        if (activity.futureHoldData == null) {
            textView.text = "优先平今"
        } else {
            val quoteDayData = activity.viewModel.quoteDayData.value
            // Like CloseTodayPriceObserver, types 1 and 2 read the bid for a held buy (0) and the
            // ask otherwise; unlike it, this treats type 10 as last. Other types leave the text
            // unchanged.
            if (integer == 4) {
                textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(quoteDayData?.last.toString()), 2)
            } else if (integer == 1) {
                textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion((if (activity.futureHoldData?.buyorsell == 0) quoteDayData?.bid else quoteDayData?.ask).toString()), 2)
            } else if (integer == 2) {
                textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion((if (activity.futureHoldData?.buyorsell == 0) quoteDayData?.bid else quoteDayData?.ask).toString()), 2)
            } else if (integer == 10) {
                textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(quoteDayData?.last.toString()), 2)
            }
        }
    }
}
