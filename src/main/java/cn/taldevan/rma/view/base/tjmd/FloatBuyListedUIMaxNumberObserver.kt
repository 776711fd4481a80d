/*
 * Observer on price that shows the rounded price and recomputes the largest listable quantity from
 * the usable funds.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

internal class FloatBuyListedUIMaxNumberObserver(val textView: TextView, val ui: FloatBuyListedUI, val data: ListedData, val tag: String) : ((Observer<Double>, Double?) -> Unit) {
    override fun invoke(observer: Observer<Double>, price: Double?) {
        textView.text = NumberUtils.roundNum(price ?: 0.0, 2)
        if (price != 0.0 && ui.marginValue != 0.0) {
            // Integer quotient of funds / margin ratio / price, e.g. 10000 / 0.2 / 50 = 1000; a
            // null price divides by 1, and no account posts null.
            ui.maxlistedNumber.postValue(ui.viewModel.usedAccountData.value?.let { (it.canUserAmount / ui.marginValue / (price ?: 1.0)).toInt() })
        }
    }

}
