/*
 * Shows the goods name of the observed GoodsInfo in the given TextView; a null GoodsInfo sets the
 * text to null.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo

class GoodsNameObserver(private val textView: TextView) : (Observer<GoodsInfo>, GoodsInfo?) -> Unit {
    override fun invoke(observer: Observer<GoodsInfo>, info: GoodsInfo?) {
        textView.text = info?.goodsname
    }
}
