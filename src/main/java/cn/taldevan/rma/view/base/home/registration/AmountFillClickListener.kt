/*
 * Copies the activity's data.daikaiamount into the amount field on click, so the user need not
 * type it.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View

class AmountFillClickListener(private val margingPadding: Int, private val activity: InvoiceRegistrationActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        // 点击填写金额
        activity.amount_edittext.setText(activity.data.daikaiamount)
    }

}
