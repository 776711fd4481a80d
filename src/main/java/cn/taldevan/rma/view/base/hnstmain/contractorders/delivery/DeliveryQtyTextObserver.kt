/*
 * Turns an observed delivery quantity into a lot count for display, reversing the scaling that
 * DeliveryEnableQtyObserver applies.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.widget.TextView
import androidx.lifecycle.Observer

//交收数量
class DeliveryQtyTextObserver(private val textView: TextView, private val activity: DeliveryActivity) : (Observer<Double>, Double?) -> Unit {

    override fun invoke(p1: Observer<Double>, deliveryQty: Double?) {
        // Exactly zero shows "--" instead of a count.
        if (deliveryQty == 0.0) {
            textView.text="--"
        } else {
            val deliveryRelationData = activity.viewModel.deliveryRelationLiveData.value
            // Missing factors count as 1.0 and toInt truncates; for example, 15 with agreeunit 10,
            // mindeliveryqty 1, rratio2 2 and rratio1 4 gives 3.
            textView.text =deliveryQty?.let {
                ((it / (activity.viewModel.goodsInfo.value?.agreeunit?.toDouble() ?: 1.0)) / (deliveryRelationData?.mindeliveryqty?.toDouble()
                        ?: 1.0) / (deliveryRelationData?.rratio2?.toDouble() ?: 1.0) * (deliveryRelationData?.rratio1?.toDouble()
                        ?: 1.0)).toInt()
            }?.toString()
        }
    }
}
