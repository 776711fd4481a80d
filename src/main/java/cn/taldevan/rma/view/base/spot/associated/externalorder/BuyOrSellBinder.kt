/*
 * Labels the TextView given at construction with the trade direction of a delivered trade link
 * record.
 */
package cn.taldevan.rma.view.base.spot.associated.externalorder

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.InnerTradeLinkData

class BuyOrSellBinder(private val textView: TextView) :
    (Observer<InnerTradeLinkData>, InnerTradeLinkData?) -> Unit {
    override fun invoke(p1: Observer<InnerTradeLinkData>, p2: InnerTradeLinkData?) {
        // Only "0" gives the buy label; any other value, a null field or a null record shows sell.
        textView.text = if (p2?.buyorsell == "0") {
            "买入"
        } else {
            "卖出"
        }
    }

}
