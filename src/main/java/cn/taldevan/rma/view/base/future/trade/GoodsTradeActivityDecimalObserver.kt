/*
 * Observer body that reconfigures the price input whenever goods info changes. It sets the decimal
 * places first, then a minimum, maximum and step derived from them.
 */
package cn.taldevan.rma.view.base.future.trade

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

import kotlin.math.pow

/**
 * 小数位数变更
 */
internal class GoodsTradeActivityDecimalObserver(
    private val numberEditText: MangeNumberEditText2
) : Function2<Observer<GoodsInfo>, GoodsInfo?, Unit> {

    override fun invoke(p1: Observer<GoodsInfo>, p2: GoodsInfo?) {
        // A null goods info or decimalplace falls back to 2 places.
        val decimal = p2?.decimalplace ?: 2 // 小数位数
        numberEditText.setDecimal(decimal ?: 2)

        // 不同小数点最小加减得数
        val min =
            when (decimal) {
                // For 2 places, min is 10^-2 = 0.01. For 0 places it is 1.0, which equals 10^0.
                0 -> 1.0
                else -> 1 * 10.0.pow(-decimal!!)
            }

        // 最大极限
        val max = 1000000000 - min

        // With 2 places, max is 1000000000 - 0.01 = 999999999.99, which keeps the input below one
        // billion.
        numberEditText.setMax(max)
        // The step computed next equals min, so each increment moves the value by one unit of the
        // last decimal place.
        numberEditText.setMin(min)
        //值对应步长 数字对应10的几次幂
        numberEditText.setStep(1 * 10.0.pow(-decimal))
    }

}
