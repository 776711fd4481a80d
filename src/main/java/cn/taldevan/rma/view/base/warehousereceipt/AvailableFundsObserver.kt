/*
 * Shows the account's available funds in the given TextView each time the callback gets
 * AccountData, formatted through NumberUtils.roundNum with 2.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class AvailableFundsObserver(
    private val textView: TextView
) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // Null data makes the template pass the string "null" to roundNum.
        textView.text = "可用资金  " + NumberUtils.roundNum("${data?.canUserAmount}", 2)
    }
}
