/*
 * Shows the observed account's available funds after the available-funds label, rounded to two
 * places.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class AvailableFundsLabelObserver(textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    private val view: TextView = textView
    override fun invoke(p1: Observer<AccountData>, accountData: AccountData?) {
        // A null account becomes the text "null" before rounding, so NumberUtils.roundNum receives
        // that string.
        view.text = "可用资金${NumberUtils.roundNum(accountData?.canUserAmount.toString(), 2)}"
    }
}
