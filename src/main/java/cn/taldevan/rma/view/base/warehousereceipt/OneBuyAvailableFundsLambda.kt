/*
 * Shows the observed account's available funds, rounded to two places by NumberUtils.roundNum,
 * after a fixed label.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class OneBuyAvailableFundsLambda(val textView: TextView) : Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // With a null account the string "null" is what reaches roundNum.
        textView.text = "可用资金${NumberUtils.roundNum(data?.canUserAmount.toString(), 2)}"
    }
}
