/*
 * Shows a fixed label followed by the detail's needhedgeratio passed through toPercentage,
 * mirroring NeedArbitrageRatioObserver.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.global.toPercentage

class NeedHedgeRatioObserver(private val textView: TextView) : (Observer<MiddleGoodsDetail>, MiddleGoodsDetail?) -> Unit {

    override fun invoke(p1: Observer<MiddleGoodsDetail>, p2: MiddleGoodsDetail?) {
        // With a null detail or ratio, toPercentage is not called and the label ends in the text
        // null.
        textView.text = "套保比例${p2?.needhedgeratio?.toPercentage()}"
    }
}
