/*
 * Observer-style callback that writes enumdicname from each DeliveryRelationData into the held
 * TextView. A null value leaves the text empty, and the observer argument is ignored.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.DeliveryRelationData

internal class DeliveryEnumNameObserver(private val textView: TextView) : Function2<Observer<DeliveryRelationData>, DeliveryRelationData?, Unit> {
    override fun invoke(observer: Observer<DeliveryRelationData>, t: DeliveryRelationData?) {
        textView.text = t?.enumdicname
    }
}
