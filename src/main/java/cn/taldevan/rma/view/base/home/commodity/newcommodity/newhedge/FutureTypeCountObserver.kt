/*
 * Writes a fixed label into a TextView, followed by the size of the detail's gplist in
 * parentheses.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.MiddleGoodsDetail

class FutureTypeCountObserver(private val textView: TextView) : (Observer<MiddleGoodsDetail>, MiddleGoodsDetail?) -> Unit {

    override fun invoke(p1: Observer<MiddleGoodsDetail>, p2: MiddleGoodsDetail?) {
        // If the detail or its gplist is null, the text null appears inside the parentheses.
        textView.text = "期货品种(${p2?.gplist?.size})"
    }
}
