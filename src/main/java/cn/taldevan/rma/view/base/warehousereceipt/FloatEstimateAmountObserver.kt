/*
 * Shows the estimated total for a new price: the price times the quantity typed in the
 * listed-number field, rounded to two places, with the margin amount in brackets when the margin
 * rate is non-zero.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

class FloatEstimateAmountObserver(
    private val thisTextView: TextView,
    private val outer: CreatFloatSellOrBuyDialogContent,
    private val dialogInlined: CustomDialogFragment
) : (Observer<Double>, Double?) -> Unit {

    /**
     * A null listed-number element throws UninitializedPropertyAccessException instead of showing
     * a total.
     */
    override fun invoke(observer: Observer<Double>, it1: Double?) {
        // Total is price × the listed quantity. Empty or non-numeric text gives no
        // total, which shows 0.
        val data = (outer.listedNumberEditText.element
                ?: throw UninitializedPropertyAccessException(
                    "lateinit property listednumberEdittext has not been initialized"
                )).text.toString().toDoubleOrNull()?.let { it1?.times(it) }
        // An exact zero total leaves the old text in place, while a null total passes this check
        // and shows as 0.
        if (data != 0.0) {
            if (outer.marginValue.element == 0.0) {
                thisTextView.text = NumberUtils.roundNum(data ?: 0.0, 2)

            } else {
                // For price 10, quantity 5 and rate 0.2, this shows 50 with 10 in brackets.
                thisTextView.text =
                    "${NumberUtils.roundNum(data ?: 0.0, 2)}(履约保证金${NumberUtils.roundNum(
                        data?.times(outer.marginValue.element) ?: 0.0,
                        2
                    )})"
            }
        }
    }
}
