/*
 * Refreshes the profit text whenever financing product data arrives by multiplying the amount in
 * floatDelistingAmount by the product's marginratio.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.FaProductDetailData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * 根据金额和保证金比例更新文本框内容
 */
internal class CreatFinancingProfitTextUpdate(
    private val textView: TextView,
    private val outer: CreatFinancingDialogContent,
    private val dialog: CustomDialogFragment
) : (Observer<FaProductDetailData>, FaProductDetailData?) -> Unit {
    override fun invoke(observer: Observer<FaProductDetailData>, data: FaProductDetailData?) {
        // An empty amount field shows "--" instead of a number.
        textView.text = if (outer.floatDelistingAmount.text.toString().isEmpty()) {
            "--"
        } else {
            // A null data or marginratio counts as 0. For example, an amount of 1000 and a ratio
            // of 0.2 give 200, rounded to two decimals.
            NumberUtils.roundNum(
                outer.floatDelistingAmount.text.toString().toDouble() *
                        (data?.marginratio?.toDouble() ?: 0.0),
                2
            )
        }
    }
}
