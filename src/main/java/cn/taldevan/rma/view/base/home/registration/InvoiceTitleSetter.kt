/*
 * Sets a fixed title text on whatever TextView it is given.
 */
package cn.taldevan.rma.view.base.home.registration

import android.widget.TextView

object InvoiceTitleSetter : (TextView) -> Unit{

    override fun invoke(p1: TextView) {

        p1.text ="发票登记"
    }

}
