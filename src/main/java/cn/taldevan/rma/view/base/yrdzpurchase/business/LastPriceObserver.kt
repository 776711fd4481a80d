/*
 * Shows a quote's latest price, or "--" when last is 0.0. In both cases the text is coloured from
 * precloseColor, falling back to rma_black_33.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.colorType
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 最新成交价
 */
class LastPriceObserver(private val textView: TextView) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        if (data != null && data.last == 0.0) {
            textView.text = "--"
        } else {
            // The text shown comes from price, not from last: it goes through doubleDistortion and
            // then through roundNum with scale 2.
            var u = NumberUtils.doubleDistortion(data?.price?.toString())
            u = NumberUtils.roundNum(u, 2)
            textView.text = u
        }
        var colorRes = data?.precloseColor?.let { colorType(it) } ?: R.color.rma_black_33
        setTextColorInt(textView, colorRes)
    }
}
