/*
 * On each new price, recomputes the most the user can pick as the usable amount divided by the
 * price and then by the margin rate, caps it at the order quantity, and shows the price rounded to
 * two places.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

class FloatEstimatePriceObserver(
    private val thisTextView: TextView,
    private val outer: CreatFloatSellOrBuyDialogContent,
    private val dialogInlined: CustomDialogFragment
) : (Observer<Double>, Double?) -> Unit {
    override fun invoke(observer: Observer<Double>, it: Double?) {
        // A zero price or rate skips the division, so the pick cap keeps its old value.
        if (it != 0.0 && outer.marginValue.element != 0.0) {
            val data = (outer.activity.viewModel.usedAccountData.value?.canUserAmount
                ?.div((it ?: 1.0))
                ?.div(outer.marginValue.element))
            // For amount 1000, price 10 and rate 0.5 the result is 200, which an order quantity of
            // 150 caps at 150.
            if ((data ?: 0.0) > (outer.buySelldata.orderqty?.toDouble() ?: 0.0)) {
                outer.maxpickNumber.postValue(outer.buySelldata.orderqty?.toDouble())
            } else {
                outer.maxpickNumber.postValue(data)
            }
        }
        thisTextView.text = NumberUtils.roundNum(it ?: 0.0, 2)
    }
}
