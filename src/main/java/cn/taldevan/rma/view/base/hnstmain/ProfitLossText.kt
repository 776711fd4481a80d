/*
 * Renders the position profit and loss from observed AccountData. The value is shown only while
 * the fragment's eye toggle is true; otherwise asterisks hide it.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class ProfitLossText(private val textView: TextView, private val fragment: HnstMainFragment): (Observer<AccountData>,AccountData?)->Unit {

    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        //盈亏
        if (fragment.isOpenEye().value == true) {
            // The profit and loss is turned into a string, passed through doubleDistortion and
            // rounded to two decimals.
            textView.text =
                NumberUtils.roundNum(NumberUtils.doubleDistortion(p2?.let { it.valueOfposition_keep_watch_profit_and_loss.toString() }),2)
            // Colour follows the sign of the value: above zero is red, below zero is green, and
            // zero or missing data is black. For example, -12.5 shows in green.
            textView.setTextColorInt(
                when {
                    (p2?.valueOfposition_keep_watch_profit_and_loss?:0.0) > 0.0 -> R.color.rma_red_color
                    (p2?.valueOfposition_keep_watch_profit_and_loss?:0.0)  < 0.0-> R.color.rma_green_color
                    else -> R.color.rma_black_33
                }
            )
        } else {
            // The masked text leaves the colour set by the last unmasked value in place.
            textView.text = "****"
        }
    }
}
