/*
 * Sets the given TextView's text to one fixed label on every call.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

internal object TradeCircleListedingActivityOnCreateListedText : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        textView.text = "挂牌"
    }
}
