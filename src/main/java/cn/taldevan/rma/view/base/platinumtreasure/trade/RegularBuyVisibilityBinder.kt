/*
 * Shows or hides a regular-purchase text view from the canregularlybuy flag in the observed goods
 * extra info.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.GoodsExInfoData

internal class RegularBuyVisibilityBinder(
    val textView: TextView
) : Function2<Observer<GoodsExInfoData>, GoodsExInfoData?, Unit> {

    override fun invoke(
        observe: Observer<GoodsExInfoData>,
        goodsExInfoData: GoodsExInfoData?
    ) {
        // Values other than "0" or "1", or null info, leave the visibility as it was.
        when {
            goodsExInfoData?.canregularlybuy == "0" -> textView.visibility = View.GONE
            goodsExInfoData?.canregularlybuy == "1" -> textView.visibility = View.VISIBLE
        }
    }
}
