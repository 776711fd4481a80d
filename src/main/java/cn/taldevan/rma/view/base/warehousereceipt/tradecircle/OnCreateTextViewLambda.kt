/*
 * Sets the given TextView's text to a fixed label, as a reusable callback object.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

internal object OnCreateTextViewLambda : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        it.text = "摘牌"
    }
}
