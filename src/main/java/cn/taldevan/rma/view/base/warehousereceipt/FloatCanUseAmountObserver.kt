/*
 * Shows a fixed label followed by the usable amount, rounded to two decimals by
 * NumberUtils.roundNum, whenever account data arrives.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class FloatCanUseAmountObserver(private val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        // Null data or a null canUserAmount reaches roundNum as the string null.
        textView.text = "可用资金  ${NumberUtils.roundNum("${p2?.canUserAmount}", 2)}"
    }

}
