/*
 * Sets a TextView's text to the invoice registration title.
 */
package cn.taldevan.rma.view.base.home.financial

import android.widget.TextView

internal object InvoiceRegisterTitle : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.text = "发票登记"
    }
}
