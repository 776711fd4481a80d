/*
 * Shows the account's available funds, rounded to two places, as text in a TextView.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 可用资金展示
 */
private class AvailableFundsLabel(val textView: TextView) : ((Observer<AccountData>, AccountData?) -> Unit) {

    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        // Null data or amount reaches roundNum as the string null.
        textView.text = "可用资金${NumberUtils.roundNum(p2?.canUserAmount.toString(), 2)}"
    }

}
