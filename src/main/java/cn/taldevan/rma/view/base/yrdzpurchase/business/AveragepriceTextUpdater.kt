/*
 * Shows the average price of a QuoteDayData in a TextView. It is a function object that takes an
 * observer and the new data.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.isZeroBlankString
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * Describe:均价
 */
internal class AveragepriceTextUpdater(private val textView: TextView) :
        (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        // A null data or price passes null into roundNum with 2. If roundNum returns null, the
        // text becomes null and isZeroBlankString is skipped.
        textView.text = NumberUtils.roundNum(data?.averageprice?.toString(), 2)?.isZeroBlankString()
    }
}
