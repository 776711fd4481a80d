/*
 * Observer-style callback that recomputes the listing amount each time a price arrives. The amount
 * is the price times the quantity typed into the screen's quantity field. When the screen's
 * marginValue ratio is non-zero, the required performance margin is appended.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

/**
 * 挂牌界面，更新保证金类。
 * @property textView TextView 要更新的TextView。
 * @property ui FloatSellListedUI 挂牌界面。
 * @property listedData ListedData 当前选择的挂牌数据。
 * @property tag String 标志。
 */
internal class FloatSellMarginTextUpdater(private val textView: TextView, private val ui: FloatSellListedUI, private val listedData: ListedData, private val tag: String) :
    (Observer<Double>, Double?) -> Unit {

    override fun invoke(o: Observer<Double>, lastPrice: Double?) {
        // A blank or non-numeric quantity counts as 0.0, and a null price makes margin null.
        val margin = lastPrice?.times(ui.listednumberEdittext.text.toString().toDoubleOrNull() ?: 0.0)
        // A null margin is not equal to 0.0, so it takes this branch and prints 0.00, while an
        // exact zero shows --.
        if (margin != 0.0) {
            if (ui.marginValue == 0.0) {
                textView.text = "${NumberUtils.roundNum(margin ?: 0.0, 2)}"
            } else {
                // For example, price 10.0, quantity 5 and marginValue 0.2 give 50.00(需履约保证金10.00).
                textView.text = "${NumberUtils.roundNum(margin ?: 0.0, 2)}(需履约保证金${NumberUtils.roundNum(margin?.times(ui.marginValue) ?: 0.0, 2)})"
            }
        } else {
            textView.text = "--"
        }
    }
}
