/*
 * Observer body that shows the current account as its name followed by its id in parentheses.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

/**
 * 账户弹窗文本变更
 */
internal class GoodsTradeActivityAccountTextObserver(
    private val textView: TextView
) : Function2<Observer<AccountData>, AccountData?, Unit> {

    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        // A null account still sets text, with both parts rendered as the string null, for example
        // null(null).
        textView.text = "${p2?.accountname}(${p2?.accountid})"
    }
}
