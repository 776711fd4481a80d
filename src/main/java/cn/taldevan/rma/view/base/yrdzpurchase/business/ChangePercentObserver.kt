/*
 * Shows how far price has moved from presettle as a signed percentage, coloured by precloseColor.
 * A quote whose last is 0.0 shows "--" in rma_black_33 instead.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.colorType
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.view.autoWidget.setTextColorInt

/**
 * 涨跌幅
 */
class ChangePercentObserver(private val textView: TextView) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        var colorRes: Int
        if ( data!= null && data.last == 0.0) {
            textView.text = "--"
            colorRes = R.color.rma_black_33
        } else {
            // This is a ratio, not a percent: a price of 10.5 with a presettle of 10.0 gives 0.05,
            // which toPercentage then formats. A null quote leaves t null.
            var t = if (data != null)(data.price - data.presettle) / data.presettle else null
            // A null t counts as 0.0, so a null quote shows "0%". Only positive values get an
            // explicit "+" prefix, because negative values already carry their own sign.
            if ((t ?: 0.0) > 0.0) {
                var f = t?.toString()
                textView.text = "+" + f?.let { toPercentage(it) }
            }else if ((t ?: 0.0) < 0.0){
                var f = t?.toString()
                textView.text = f?.let { toPercentage(it) }
            } else {
                textView.text = "0%"
            }
            colorRes = data?.precloseColor?.let { colorType(it) } ?: R.color.rma_black_33

        }
        setTextColorInt(textView, colorRes)
    }
}
