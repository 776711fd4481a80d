/*
 * Writes an available-funds label into the TextView from observed AccountData, putting a fixed
 * caption before canUserAmount rounded to two places.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import kotlin.jvm.functions.Function2

@Suppress("INACCESSIBLE_TYPE")
internal class AvailableFundsObserver(private val textView: TextView):Function2<Observer<AccountData>,AccountData?,Unit>{
    override fun invoke(p1: Observer<AccountData>, it: AccountData?) {
        // Unlike the Double observer, the amount reaches roundNum as a String through toString().
        textView.text = "可用资金${NumberUtils.roundNum(it?.canUserAmount.toString(), 2)}"
    }
}
