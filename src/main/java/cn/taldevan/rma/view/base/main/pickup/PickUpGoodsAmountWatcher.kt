/*
 * Text watcher for the quantity input that shows how many grams of the goods the entered amount
 * needs. It multiplies the input by the selected goods' unit and ratio, then cuts the result to
 * the goods' decimal places.
 */
package cn.taldevan.rma.view.base.main.pickup

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import org.jetbrains.anko.sdk25.coroutines.__TextWatcher

import kotlin.math.pow

class PickUpGoodsAmountWatcher(private val activity: PickUpGoodsActivity) : (__TextWatcher) -> Unit {
    override fun invoke(textWatcher: __TextWatcher) {
        textWatcher.apply {
            afterTextChanged { p0 ->
                if (p0.toString().length > 0) {
                    // A quantity of exactly "0" leaves the label unchanged. Empty input resets it
                    // to 0.
                    if (p0.toString() != "0") {
                        //判断是否选中提货品种
                        if (activity.viewModel.pickGoodsData.value?.pickupgoodsid != null && activity.viewModel.pickGoodsData.value?.pickupgoodsid.orEmpty().length > 0) {
                            // If the goods have zero decimal places, one place is used instead.
                            var dot = if (activity.goodsIdInfo.qtydecimalplace != 0) {
                                activity.goodsIdInfo.qtydecimalplace
                            } else {
                                1
                            }

                            // A missing unit or ratio counts as 1.0. Input that is not a number
                            // ends the handler and leaves the label as it was.
                            val xxdouble =
                                ((p0?.toString()?.toDoubleOrNull()?.times(activity.viewModel.pickGoodsData.value?.pickupgoodsagreeunit?.toDouble() ?: 1.0))?.times(activity.viewModel.pickGoodsData.value?.pickupratio?.toDouble() ?: 1.0)) ?: return@afterTextChanged
                            // Adds 9 × 10^-(dot+1) before truncating, e.g. 0.009 when dot is 2, so
                            // a product such as 1.4999999 still cuts to 1.50.
                            val str = (NumberUtils.doubleDistortion(xxdouble.toString()).toDouble() + 9 * 10.0.pow(-(1.0 + dot))).toString()
                            var xx = NumberUtils.roundNum(str, (dot + 2)).toDouble()
                            if (xx != 0.0) {
                                // Truncates to dot places: with dot 2, 1.509 becomes 150.9, then
                                // 150, then 1.5.
                                xx = (xx * 10.0.pow(dot.toDouble())).toInt() / 10.0.pow(dot.toDouble())
                            }
                            activity.useGoodsAmount.text =
                                "需要" + xx + "克" + activity.data.goodsname
                        }

                    }
                } else {
                    activity.useGoodsAmount.text =
                        "需要" + 0 + "克" + activity.data.goodsname
                }
            }
            }
        }

}
