/*
 * Shows a delivery amount in a text view, followed by the current delivery relation's enumdicname
 * read from the activity's view model.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.widget.TextView
import androidx.lifecycle.Observer

//交收金额
class DeliveryAmountObserver(private val textView: TextView, private val activity: DeliveryActivity) : (Observer<Double>, Double?) -> Unit {

    override fun invoke(p1: Observer<Double>, deliveryMoney: Double?) {
        // An amount of exactly zero shows "--" in place of the number, still followed by that
        // suffix.
        if (deliveryMoney == 0.0) {
            textView.text = "--" + activity.viewModel.deliveryRelationLiveData.value?.enumdicname
        } else {
            textView.text = deliveryMoney?.toString() + activity.viewModel.deliveryRelationLiveData.value?.enumdicname
        }

    }
}
