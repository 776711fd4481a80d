/*
 * Shows delivery money as the observed value times the delivery data's pricemove, rounded to two
 * decimal places by NumberUtils.roundNum.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

//资金数量
class DeliveryMoneyObserver(private val textView: TextView, private val activity: DeliveryActivity) : (Observer<Double>, Double?) -> Unit {

    override fun invoke(p1: Observer<Double>, aDouble: Double?) {
        // Exactly zero shows "--". A missing pricemove counts as 1.0, so 12.5 with pricemove 2
        // becomes 25.0 before rounding.
        if (aDouble == 0.0) {
            textView.text = "--"
        } else {
            textView.text = NumberUtils.roundNum(aDouble?.let {
                it * (activity.viewModel.deliveryData.value?.pricemove?.toDouble()
                        ?: 1.0)

            }?.toString(), 2)
        }
    }
}
