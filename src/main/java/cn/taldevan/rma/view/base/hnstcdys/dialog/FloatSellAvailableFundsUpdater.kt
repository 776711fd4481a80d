/*
 * Observer-style callback that shows the account's available funds after a fixed label, rounded to
 * two places by NumberUtils.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 挂牌界面，更新可用资金类。
 * @property textView TextView 要更新的TextView。
 */
internal class FloatSellAvailableFundsUpdater(private val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(o: Observer<AccountData>, accountData: AccountData?) {
        // A null account makes canUserAmount.toString() yield the string null, and that string is
        // what roundNum receives.
        textView.text = "可用资金${NumberUtils.roundNum(accountData?.canUserAmount.toString(), 2)}"
    }
}
