/*
 * Observer body run when the price order type changes. It reads the current quote from the view
 * model and sets the price input with the same branches the last-price observer uses on quote
 * updates.
 */
package cn.taldevan.rma.view.base.future.trade

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

// 价格类型变化时更新价格输入框
internal class GoodsTradeActivityPriceOrderObserver(
    private val numberEditText: MangeNumberEditText2,
    private val activity: GoodsTradeActivity
) : Function2<Observer<Int>, Int?, Unit> {

    override fun invoke(p1: Observer<Int>, integer: Int?) {
        // The quote may not have arrived yet, so p2 can be null here.
        val p2 = activity.viewModel.quoteDayData.value
        when (integer) {
            4 -> {
                if (p2?.last == 0.0) {
                    // A zero last price writes the literal 0.0.
                    numberEditText.setText("0.0")
                } else {
                    // Unlike the last-price observer, a missing quote or last price writes an
                    // empty string here, not null.
                    numberEditText.setText("${p2?.last ?: ""}")
                }
                numberEditText.setCll(true)
            }
            1 -> {
                numberEditText.setText("对手价")
                numberEditText.setCll(true)
            }
            2 -> {
                numberEditText.setText("超价")
                numberEditText.setCll(true)
            }
            // Type 10 calls setCll(false) and keeps the current text. Other types and null do
            // nothing.
            10 -> {
                numberEditText.setCll(false)
            }
            else -> {

            }
        }
    }

}
