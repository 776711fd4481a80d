/*
 * Shows the quote's sell price change, rounded to 2 places, in a TextView each time the observed
 * order quote data is delivered.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * description ：更新委托报价卖出价涨跌
 */
class OrderQuoteSellPriceMoveObserver(private val textView: TextView) :
    Function2<Observer<OrderQuoteData>, OrderQuoteData?, Unit> {
    override fun invoke(observer: Observer<OrderQuoteData>, data: OrderQuoteData?) {
        // No sign or percent is added here, so a rise and a fall differ only in the value's own
        // sign.
        textView.text = NumberUtils.roundNum(data?.sellpricemove, 2)
    }

}
