package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * 处理 金额 文本框内容
 */
internal class CreatFinancingAmountTextUpdate(
    private val textView: TextView,
    private val outer: CreatFinancingDialogContent,
    private val dialog: CustomDialogFragment
) : (Observer<Double>, Double?) -> Unit {
    override fun invoke(observer: Observer<Double>, amount: Double?) {
        // The observed value is multiplied by the quantity in the input box. Example: 20.0 × 5 =
        // 100.00.
        val amounts = outer.onePriceInputNumberEdittext.text.toString().toDoubleOrNull()?.let { amount?.times(it) }
        // A zero result leaves the previous text unchanged. A null value or an empty quantity
        // still writes 0.00.
        if (amounts != 0.0) {
            textView.text = NumberUtils.roundNum(amounts ?: 0.0, 2)
        }
    }
}
