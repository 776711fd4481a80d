/*
 * Observer body run on each quote update. It refreshes the price input according to the view
 * model's current price order type.
 */
package cn.taldevan.rma.view.base.future.trade

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

// 行情变化时按当前价格类型更新价格输入框
internal class GoodsTradeActivityLastPriceObserver(
    private val numberEditText: MangeNumberEditText2,
    private val activity: GoodsTradeActivity
) : Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {

    override fun invoke(
        p1: Observer<QuoteDayData>,
        p2: QuoteDayData?
    ) = when (activity.viewModel.priceOrderType.value) {
        // Type 4 writes the quote's last price and calls setCll(true). A null quote writes the
        // string null.
        4 -> {
            if (p2?.last == 0.0) {
                numberEditText.setText("${p2?.last}")
            } else {
                numberEditText.setText("${p2?.last}")
            }
            numberEditText.setCll(true)
        }
        // Types 1 and 2 replace the number with the labels 对手价 and 超价 instead of a price.
        1 -> {
            numberEditText.setText("对手价")
            numberEditText.setCll(true)
        }
        2 -> {
            numberEditText.setText("超价")
            numberEditText.setCll(true)
        }
        // Type 10 only calls setCll(false) and leaves the text unchanged. Any other type,
        // including null, does nothing. GoodsTradeActivityPriceOrderObserver repeats these
        // branches when the type changes, so the two must be kept in step.
        10 -> {
            numberEditText.setCll(false)
        }
        else -> {
        }
    }

}
