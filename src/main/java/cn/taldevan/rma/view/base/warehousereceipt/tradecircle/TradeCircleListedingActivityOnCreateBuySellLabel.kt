/*
 * Observer callback that sets a TextView's label from a direction value and never uses the
 * observer argument.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView
import androidx.lifecycle.Observer

internal class TradeCircleListedingActivityOnCreateBuySellLabel(private val textView: TextView) : Function2<Observer<Int>, Int?, Unit> {
    override fun invoke(observer: Observer<Int>, direction: Int?) {
        // Only 0 selects the first text; every other value, null included, falls to the second.
        when (direction) {
            0 ->
                textView.text = "卖出"
            else ->
                textView.text = "买入"
        }
    }
}
