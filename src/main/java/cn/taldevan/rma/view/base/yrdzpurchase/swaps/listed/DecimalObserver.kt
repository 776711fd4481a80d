/*
 * Sets the decimal-place count of a MangeNumberEditText2 from each GoodsInfo it receives, so the
 * field's input precision follows the current goods.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

private class DecimalObserver(
    private val numberEditText: MangeNumberEditText2
) : (Observer<GoodsInfo>, GoodsInfo?) -> Unit {

    override fun invoke(observer: Observer<GoodsInfo>, info: GoodsInfo?) {
        // If info is null, the precision falls back to two places.
        numberEditText.setDecimal(info?.decimalplace ?: 2)
    }
}
