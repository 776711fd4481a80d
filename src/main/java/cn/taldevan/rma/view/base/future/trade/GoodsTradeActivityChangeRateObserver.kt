package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.QuoteDayData

import cn.taldevan.rma.global.toPercentage

internal class GoodsTradeActivityChangeRateObserver(
    private val textView: TextView
) : Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {

    override fun invoke(
        p1: Observer<QuoteDayData>,
        p2: QuoteDayData?
    ) {
        // A null quote leaves the previous text unchanged.
        if (p2 != null) {
            // Rate is (price - preclose) / preclose. For example, 105 and 100 give 0.05
            // before toPercentage.
            textView.text = "${p2.price.minus(p2.preclose) / p2.preclose}".toPercentage()
        }
    }

}
