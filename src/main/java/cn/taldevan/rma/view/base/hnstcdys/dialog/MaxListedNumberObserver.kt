/*
 * Shows the observed value rounded to two decimals. When both that value and the margin rate are
 * nonzero, it derives the largest quantity that the available funds allow.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

class MaxListedNumberObserver(
    private val textView: TextView,
    private val ui: FloatBuyListedUI,
    private val data: ListedData,
    private val tag: String
) : (Observer<Double>, Double?) -> Unit {

    override fun invoke(t: Observer<Double>, u: Double?) {
        textView.text = NumberUtils.roundNum(u ?: 0.0, 2)
        if (u != 0.0 && ui.marginValue != 0.0) {
            // Quantity is funds / margin / value, truncated; 1000 / 0.1 / 50 gives 200, and
            // missing funds post null.
            ui.maxlistedNumber.postValue(
                ui.viewModel.usedAccountData.value?.canUserAmount?.let {
                    ((it / ui.marginValue) / (u ?: 1.0)).toInt()
                }
            )
        }
    }
}
