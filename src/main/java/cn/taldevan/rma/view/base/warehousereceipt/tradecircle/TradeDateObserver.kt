/*
 * Writes the tradedate of each received MarketRunData into a TextView; null data clears the text.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.MarketRunData

class TradeDateObserver(private val textView: TextView) : Function2<Observer<MarketRunData>, MarketRunData?, Unit> {
    override fun invoke(observer: Observer<MarketRunData>, data: MarketRunData?) {
        textView.text = data?.tradedate
    }
}
