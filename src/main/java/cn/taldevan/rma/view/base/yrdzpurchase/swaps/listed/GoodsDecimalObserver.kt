/*
 * Applies a goods record's decimal-place setting to a MangeNumberEditText2 each time new goods
 * info is observed.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

import kotlin.jvm.internal.Lambda

internal class GoodsDecimalObserver(private val numberEditText: MangeNumberEditText2) :
    Lambda<Unit>(2), Function2<Observer<GoodsInfo>, GoodsInfo?, Unit> {
    override fun invoke(receiver: Observer<GoodsInfo>, info: GoodsInfo?) {
        // When the info or its decimalplace is null, two decimal places are used.
        numberEditText.setDecimal(info?.decimalplace ?: 2)
    }
}
