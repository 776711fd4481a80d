/*
 * Shows a quote's ask price in the given TextView and colours it. Each call passes the ask through
 * NumberUtils.roundNum with scale 2, then through isZeroBlankString, and picks the text colour
 * from precloseColor.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.colorType
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.isZeroBlankString
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class AskPriceObserver(private val textView: TextView) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {

        var u = NumberUtils.roundNum(data?.ask?.toString(), 2)
        textView.text = u?.let { isZeroBlankString(it) }
        // A null quote or a null precloseColor falls back to rma_black_33.
        var colorRes = data?.precloseColor?.let { colorType(it) } ?: R.color.rma_black_33
        setTextColorInt(textView, colorRes)

    }
}
