/*
 * Writes the account's usable funds into a TextView each time it is invoked with new AccountData,
 * as a fixed label followed by the amount rounded to two decimal places.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

private class AvailableFundsObserver(
    private val textView: TextView
) : (Observer<AccountData>, AccountData?) -> Unit {

    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // A null data becomes the text "null" before doubleDistortion, since toString on a null
        // receiver returns that.
        textView.text = "可用资金" + NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.canUserAmount.toString()), 2).toString()
    }
}
