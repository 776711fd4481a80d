/*
 * Writes the observed MarketRunData trade date into the TextView. A null value leaves the view
 * empty.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.MarketRunData

internal class ListedActivityTradeDateText(
    private val textView: TextView
) : (Observer<MarketRunData>, MarketRunData?) -> Unit {

    override fun invoke(p1: Observer<MarketRunData>, p2: MarketRunData?) {
        textView.text = p2?.tradedate
    }
}
