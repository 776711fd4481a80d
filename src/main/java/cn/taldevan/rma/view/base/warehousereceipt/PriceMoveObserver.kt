/*
 * Posts the order's price move plus the observed quote price to listed_price.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.QuoteDayData

class PriceMoveObserver(
    private val context: CreatFinancingDialogContent
) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        // For example, pricemove 5 and price 100.0 give 105.0; a null quote adds 0.0.
        val newValue = context.buyOrSelldata.pricemove.toString().toDouble() + (data?.price ?: 0.0)
        context.listed_price.postValue(newValue)
    }
}
