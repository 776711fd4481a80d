/*
 * Shows a quote's total volume in the given TextView, formatted by NumberUtils.turnoverShort.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 成交量
 */
class TotalVolumeObserver(private val textView: TextView) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        // When the formatted result is exactly "0", "--" is shown instead. Otherwise turnoverShort
        // is called a second time to produce the text.
        if (NumberUtils.turnoverShort(data?.totalvolume) == "0") {
            textView.text = "--"
        } else {
            textView.text = NumberUtils.turnoverShort(data?.totalvolume)
        }
    }
}
