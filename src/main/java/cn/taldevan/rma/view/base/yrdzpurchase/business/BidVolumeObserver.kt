/*
 * Shows a quote's bid volume in the given TextView, formatted by NumberUtils.turnoverShort and
 * then by isZeroBlankString.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.isZeroBlankString
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class BidVolumeObserver(private val textView: TextView) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        var u = NumberUtils.turnoverShort(data?.bidvolume?.toString())
        // If turnoverShort returns null, the TextView text is set to null.
        textView.text = u?.let { isZeroBlankString(it) }
    }
}
