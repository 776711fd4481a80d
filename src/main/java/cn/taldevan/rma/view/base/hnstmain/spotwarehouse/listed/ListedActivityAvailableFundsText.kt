/*
 * Writes a fixed caption followed by the account's usable amount, rounded to two places by
 * NumberUtils.roundNum. A null AccountData or amount reaches roundNum as the string "null".
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class ListedActivityAvailableFundsText(
    private val textView: TextView
) : (Observer<AccountData>, AccountData?) -> Unit {

    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        textView.text = "可用资金" + NumberUtils.roundNum(p2?.canUserAmount.toString(), 2)
    }
}
