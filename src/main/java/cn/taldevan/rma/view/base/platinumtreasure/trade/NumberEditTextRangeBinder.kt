/*
 * Sets the number field's range, step and decimal places from observed goods info. It skips info
 * that is null or has no goods code.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import kotlin.math.pow

internal class NumberEditTextRangeBinder(
    val numberEditText: MangeNumberEditText2
) : Function2<Observer<GoodsInfo>, GoodsInfo?, Unit> {

    override fun invoke(observe: Observer<GoodsInfo>, goodsInfo: GoodsInfo?) {
        goodsInfo?.takeIf { !it.goodscode.isNullOrEmpty() }?.let {
            //设置最大最小值
            val decimalplace = if (it.decimalplace == 0) 1.0 else 10.0.pow(-it.decimalplace.toDouble())
            // The max stays one smallest unit under a billion, e.g. about 999999999.99 for two
            // places.
            val maxValue = 1000000000 - decimalplace
            numberEditText.setMax(maxValue)
            numberEditText.setMin(decimalplace)
            // The step is the same power of ten as the minimum, so each step moves by one smallest
            // unit.
            numberEditText.setStep(10.0.pow(-it.decimalplace.toDouble()))
            numberEditText.setDecimal(it.decimalplace)
        }
    }

}
