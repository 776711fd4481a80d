/*
 * Shows the usable funds amount after a fixed label in a TextView each time the observed
 * AccountData is delivered.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * description ：可用资金
 */
class AvailableFundsObserver(
    private val textView: TextView
) : Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // The amount is turned into a string before rounding to 2 places, so null data hands
        // roundNum the text "null".
        textView.text =
            "可用资金" + NumberUtils.roundNum(data?.canUserAmount.toString(), 2)
    }

}
