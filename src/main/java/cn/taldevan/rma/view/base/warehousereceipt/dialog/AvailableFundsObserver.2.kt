/*
 * Shows an account's canUserAmount in a TextView, after a fixed label, each time this callback
 * receives AccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class AvailableFundsObserver(private val textView: TextView): (Observer<AccountData>, AccountData?)->Unit{
    override fun invoke(owner: Observer<AccountData>, data: AccountData?) {
        // The amount is turned into a string before rounding to 2 places, so null data hands
        // "null" to roundNum.
        textView.text = "可用资金${NumberUtils.roundNum("${data?.canUserAmount}",2)}"
    }
}
