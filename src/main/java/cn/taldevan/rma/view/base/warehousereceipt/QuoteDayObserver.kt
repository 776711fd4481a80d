/*
 * Updates the current price and the activity's applies percentage each time day quote data
 * arrives, coloring both by the price's move from the previous settlement.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * description ：获取当前报价详情
 */
class QuoteDayObserver(
    private val textView: TextView,
    private val activity: BusinessHallActivity
) : Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        // sub is the price minus the previous settlement, and it is null when data is null; e.g.
        // price 105 and presettle 100 give 5.
        val sub = data?.run { price - presettle }
        // The color follows the sign of sub, with null counted as 0: red when positive, green when
        // negative and black at zero, on both texts.
        if (sub ?: 0.0 > 0) {
            textView.setTextColorInt(R.color.rma_red_color)
            activity.applies.setTextColorInt(R.color.rma_red_color)
        } else if (sub ?: 0.0 < 0) {
            textView.setTextColorInt(R.color.rma_green_color)
            activity.applies.setTextColorInt(R.color.rma_green_color)
        } else {
            textView.setTextColorInt(R.color.rma_black_33)
            activity.applies.setTextColorInt(R.color.rma_black_33)
        }

        // A zero previous settlement shows a dash, which keeps the percentage from dividing by
        // zero.
        if (data?.presettle == 0.0) {
            activity.applies.text = "-"
        } else {
            if (sub == null || data == null) {
                // sub is null only when data is null, so this branch shows zero rounded to 2
                // places with a percent sign.
                activity.applies.text = "${NumberUtils.roundNum(0.0, 2)}%"
            } else {
                // The move as a percent of the previous settlement, e.g. 5 over 100 gives 5.00%.
                activity.applies.text =
                    "${NumberUtils.roundNum(sub / data.presettle * 100, 2)}%"
            }
        }
        // A missing price is shown as 0.0 rounded to 2 places.
        textView.text = NumberUtils.roundNum(data?.price?:0.0, 2)
    }

}
