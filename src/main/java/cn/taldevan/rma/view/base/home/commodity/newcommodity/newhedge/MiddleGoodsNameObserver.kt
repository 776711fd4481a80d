/*
 * Displays a goods detail's middlegoodsname followed by its enumdicname in parentheses, so a name
 * A with enumdicname B shows as A(B).
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.MiddleGoodsDetail

class MiddleGoodsNameObserver(private val textView: TextView) : (Observer<MiddleGoodsDetail>, MiddleGoodsDetail?) -> Unit {

    override fun invoke(p1: Observer<MiddleGoodsDetail>, p2: MiddleGoodsDetail?) {
        // A null detail or null field appears as the text null in that slot.
        textView.text = "${p2?.middlegoodsname}(${p2?.enumdicname})"
    }
}
