/*
 * Shows the observed price rounded to two places, and uses it to post the largest listable
 * quantity to ui.maxlistedNumber.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class MarginNumberObserver(private val textView: TextView, val ui: FloatBuyListedUI, val data: OrderQuoteData, val type: String) : (Observer<Double>, Double?) -> Unit {
    override fun invoke(observer: Observer<Double>, price: Double?) {
        textView.text = NumberUtils.roundNum(price ?: 0.0, 2)
        // The quantity is canUserAmount / marginValue / price, truncated to an integer; for
        // example, 1000 / 0.2 / 50 gives 100. A null price passes this check and divides by 1.0,
        // and missing account data posts null.
        if (price != 0.0 && ui.marginValue != 0.0) {
            ui.maxlistedNumber.postValue((ui.viewModel.usedAccountData.value?.canUserAmount?.div((ui.marginValue))?.div(
                (price ?: 1.0)
            ))?.toInt())
        }
    }

}
