/*
 * Shows the lowest price of a QuoteDayData in a TextView and sets its color. It is a function
 * object that takes an observer and the new data.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.global.colorType
import cn.taldevan.rma.global.isZeroBlankString
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * Describe:最低价
 */
internal class LowestTextUpdater(private val  textView: TextView) :
        (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        // The value goes through roundNum with 2, and then through isZeroBlankString only when
        // roundNum returns non-null. A null data or lowest reaches roundNum as null.
        textView.text = NumberUtils.roundNum(data?.lowest?.toString(), 2)?.isZeroBlankString()
        // The color comes from precloseColor through colorType, not from the lowest price itself.
        // When data or precloseColor is null, it falls back to rma_black_33.
        textView.setTextColorInt (data?.precloseColor?.colorType()
                ?: R.color.rma_black_33)
    }
}
