/*
 * Puts a Chinese available-funds label followed by the account's amount, passed through
 * NumberUtils.roundNum with 2, into the held TextView.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 可用资金的观察者
 */
class AvailableFundsObserver(private val textView: TextView) :
    Function2<Observer<AccountData>, AccountData?, Unit> {

    override fun invoke(
        @Suppress("UNUSED_PARAMETER") obsever: Observer<AccountData>,
        data: AccountData?
    ) {
        // If data is null, the safe call yields null and toString() turns it into the text "null",
        // which is what reaches roundNum.
        textView.text =
            "可用资金" + NumberUtils.roundNum(data?.canUserAmount.toString(), 2)
    }


}
