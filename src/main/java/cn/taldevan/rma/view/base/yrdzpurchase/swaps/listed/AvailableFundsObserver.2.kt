/*
 * Writes an available-funds label into a TextView each time account data arrives; the observer
 * argument is ignored.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class AvailableFundsObserver(private val textView: TextView) : Lambda(2), Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(receiver: Observer<AccountData>, data: AccountData?) {
        // The amount goes through NumberUtils.doubleDistortion and is then rounded to two decimal
        // places.
        textView.text = "可用资金" + NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.canUserAmount.toString()), 2)
    }
}
