/*
 * Shows the hold volume of a QuoteDayData in a TextView, in the short form that
 * NumberUtils.turnoverShort produces.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * Describe:持仓量
 */
internal class HoldvolumeTurnoverUpdater(private val textView: TextView) :
        (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        // A result of exactly "0" is shown as "--", and any other result is shown unchanged. Both
        // branches call turnoverShort on the same input.
        if (NumberUtils.turnoverShort(data?.holdvolume?.toString()) == "0") {
            textView.text = "--"
        } else {
            textView.text = NumberUtils.turnoverShort(data?.holdvolume?.toString())
        }
    }
}
