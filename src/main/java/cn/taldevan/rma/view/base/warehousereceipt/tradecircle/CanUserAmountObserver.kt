/*
 * Callable taking an observer and account data; each call rewrites the held text view with the
 * available-funds label.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 账户数据变化时，将可用资金设置到textView上
 */
internal class CanUserAmountObserver(private val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        // A null account passes the text "null" on to doubleDistortion before rounding to two
        // decimals.
        textView.text = "可用资金${NumberUtils.roundNum(
            NumberUtils.doubleDistortion(p2?.canUserAmount.toString()), 2)}"
    }

}
