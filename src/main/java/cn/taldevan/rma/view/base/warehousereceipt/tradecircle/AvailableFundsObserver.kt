/*
 * Shows the account's available funds in one text view, prefixed with 可用资金 and rounded to two
 * decimals, on each observed update.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

private class AvailableFundsObserver(private val textView: TextView) :
    (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(p1: Observer<AccountData>, data: AccountData?) {
        // The value becomes a string before roundNum sees it, so null data passes the text null.
        textView.text =
            "可用资金" + NumberUtils.roundNum(data?.canUserAmount.toString(), 2)
    }

}
