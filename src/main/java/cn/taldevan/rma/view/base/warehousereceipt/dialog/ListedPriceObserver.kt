/*
 * Displays the listed price to two places and uses it to derive the largest quantity the used
 * account's available funds can cover, which is posted to maxlistedNumber.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class ListedPriceObserver(textView: TextView, val ui: FloatBuyListedUI, val data: ListedData, val tag: String) :
    (Observer<Double>, Double?) -> Unit {

    private val view: TextView = textView

    override fun invoke(p1: Observer<Double>, listedPrice: Double?) {
        view.text = NumberUtils.roundNum(listedPrice ?: 0.0, 2)

        // Skipped for a zero price or zero margin, which avoids dividing by zero; funds 10000,
        // margin 0.1 and price 50 give 10000/0.1/50 = 2000. A null price passes this check and
        // divides by 1.0, and with no used account null is posted.
        if (listedPrice != 0.0 && ui.marginValue != 0.0) {
            ui.maxlistedNumber.postValue(
                ui.viewModel.usedAccountData.value?.let {
                    ((it.canUserAmount / ui.marginValue) / (listedPrice ?: 1.0)).toInt()
                }
            )
        }
    }
}
