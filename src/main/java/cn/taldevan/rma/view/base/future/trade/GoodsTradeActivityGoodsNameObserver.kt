/*
 * Observer body that shows the goods name from the latest goods info.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo

internal class GoodsTradeActivityGoodsNameObserver(
    private val textView: TextView
) : Function2<Observer<GoodsInfo>, GoodsInfo?, Unit> {

    override fun invoke(p1: Observer<GoodsInfo>, p2: GoodsInfo?) {
        // A null goods info or name sets null text, which clears the TextView.
        textView.text = p2?.goodsname
    }

}
