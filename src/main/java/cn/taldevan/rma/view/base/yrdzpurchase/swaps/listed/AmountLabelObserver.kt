package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView

import androidx.lifecycle.Observer

private class AmountLabelObserver(
    private val textView: TextView
) : (Observer<Int>, Int?) -> Unit {

    override fun invoke(observer: Observer<Int>, integer: Int?) {
        // A value of 1 selects the listed-amount label; anything else shows the estimated amount
        if (integer != null && integer == 1) {
            textView.text = "挂牌金额"
        } else {
            // Null also lands here, so the label reads as the estimated amount until a value of 1
            // arrives.
            textView.text = "估算金额"
        }
    }
}
