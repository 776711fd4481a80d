/*
 * On each quote-day update, posts listedPrice as pricemove parsed from its text plus the update's
 * price, for example 1.5 + 100.0 = 101.5. A null update adds 0.0.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

internal class FloatQuoteDayObserver(private val outer: CreatFloatSellOrBuyDialogContent, private val dialog: CustomDialogFragment):
    Function2<Observer<QuoteDayData>, QuoteDayData?, Unit> {
    override fun invoke(p1: Observer<QuoteDayData>, p2: QuoteDayData?) {
        outer.listedPrice.postValue("${outer.buySelldata.pricemove}".toDouble() + (p2?.price ?: 0.0))
    }
}
