/*
 * Sets the given text view's label to the apply-for-promotion-code text.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.widget.TextView

object SetApplyButtonText:(TextView)->Unit{
    override fun invoke(it: TextView) {
        it.text = "申请推广码"
    }
}
