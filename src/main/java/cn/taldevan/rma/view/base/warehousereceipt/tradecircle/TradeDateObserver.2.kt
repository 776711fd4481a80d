/*
 * Callable that writes the trade date from market run data into its text view.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.MarketRunData

private class TradeDateObserver(private val textView: TextView) :
        (Observer<MarketRunData>, MarketRunData?) -> Unit {
    override fun invoke(p1: Observer<MarketRunData>, p2: MarketRunData?) {
        // Null data clears the text.
        textView.text = p2?.tradedate
    }

}
