package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class DeliveryPriceTextObserver(private val textView: TextView) : Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {
    override fun invoke(observer: Observer<QuoteDayData>, t: QuoteDayData?) {
        // Shows the quote price rounded to two decimals; a null quote passes a null string to
        // roundNum.
        textView.text = NumberUtils.roundNum(t?.let { "${it.price}" }, 2)
    }
}
