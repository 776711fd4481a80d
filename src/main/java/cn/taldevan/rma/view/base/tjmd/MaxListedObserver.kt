/*
 * Observer callback that shows the incoming base price rounded to two places. When both the price
 * and ui.marginValue are non-zero it also recomputes the maximum listable quantity and posts it to
 * ui.maxlistedNumber.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

/**
 *可售数量
 *
 *
 */
internal class MaxListedObserver(private val textView: TextView,
                                 private val ui: TjmdFloatBuyListedUI,
                                 private val data: ListedData,
                                 private val tag: String) : (Observer<Double>, Double?) -> Unit {


    override fun invoke(p1: Observer<Double>, p2: Double?) {
        textView.text = NumberUtils.roundNum(p2 ?: 0.toDouble(), 2)
        // Example: available 10000, margin 0.1, price 50 gives 10000 / 0.1 / 50 = 2000. A null
        // price divides by 1, and a null account posts null.
        if (p2 != 0.toDouble() && ui.marginValue != 0.toDouble()) {
            //最大可售数量=资金账号的可用金额 / 商品保证金 / 基价
            ui.maxlistedNumber.postValue((ui.viewModel.usedAccountData.value?.canUserAmount?.div(ui.marginValue)?.div(p2
                    ?: 1.toDouble()))?.toInt())
        }
    }
}
