/*
 * Writes a fixed label into a TextView, followed by the size of the detail's wdlst in parentheses.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.MiddleGoodsDetail

class SpotTypeCountObserver(private val textView: TextView) : (Observer<MiddleGoodsDetail>, MiddleGoodsDetail?) -> Unit {

    override fun invoke(p1: Observer<MiddleGoodsDetail>, p2: MiddleGoodsDetail?) {
        // If the detail or its wdlst is null, the text null appears between the parentheses.
        textView.text = "商品信息(${p2?.wdlst?.size})"
    }
}
