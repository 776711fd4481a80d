/*
 * Shows the chosen goods name in a text view, or a selection prompt when there is no name.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo

class GoodsNameObserver(val textView: TextView)
    : (Observer<GoodsInfo>, GoodsInfo?) -> Unit {
    override fun invoke(p1: Observer<GoodsInfo>, data: GoodsInfo?) {
        // Null data also lands here, and this path leaves the view's visibility unchanged.
        if (data?.goodsname.isNullOrEmpty()) {
            textView.text = "请选择商品"
        } else {
            textView.visibility = View.VISIBLE
            textView.text = data?.goodsname
        }
    }
}
