/*
 * Shows the account's available funds, rounded to two decimals, in a TextView whenever it is
 * invoked with new account data.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class AvailableFundsObserver(private val textView: TextView) : Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // With null data, the string "null" is what gets passed to doubleDistortion.
        textView.text = "可用资金${NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.canUserAmount.toString()), 2)}"
    }
}
