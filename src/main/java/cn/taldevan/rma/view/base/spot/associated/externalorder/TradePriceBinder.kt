/*
 * Shows a delivered trade link record's trade price, passed through NumberUtils.roundNum, in its
 * TextView.
 */
package cn.taldevan.rma.view.base.spot.associated.externalorder

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.InnerTradeLinkData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class TradePriceBinder(private val textView: TextView) :
    (Observer<InnerTradeLinkData>, InnerTradeLinkData?) -> Unit {
    override fun invoke(p1: Observer<InnerTradeLinkData>, p2: InnerTradeLinkData?) {
        // A null record reaches roundNum as a null price, with 2 as the second argument.
        textView.text = NumberUtils.roundNum(p2?.tradeprice, 2)
    }

}
