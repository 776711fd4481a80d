/*
 * Shows the account's usable amount, rounded to two decimal places by NumberUtils.roundNum, in the
 * held TextView each time this function object is invoked.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * @description: 买单浮动对话框-可用资金
 */
class FloatBuyAvailableFundsObserver(
    val textView: TextView
) : (Observer<AccountData>, AccountData?) -> Unit {
    /**
     * Only the account data is read; the observer argument is not used.
     */
    override fun invoke(observer: Observer<AccountData>, accountData: AccountData?) {
        textView.text = "可用资金${NumberUtils.roundNum(accountData?.canUserAmount.toString(), 2)}"
    }

}
