/*
 * Writes the fixed registration title 款项登记 into the given TextView.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.TextView

internal object PaymentLabelSetter : (TextView) -> Unit {
    override fun invoke(p: TextView) {
        p.text = "款项登记"
    }
}
