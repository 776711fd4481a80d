/*
 * Sets the passed TextView's text to the fixed label "交收".
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.widget.TextView

internal object DeliveryLabelSetter : Function1<TextView, Unit> {
    override fun invoke(tv: TextView) {
        tv.text = "交收"
    }
}
