/*
 * Shows the observed amount followed by the unit name enumdicname taken from outer.data.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * 处理 数值及单位 文本框内容
 */
internal class CreatFinancingUnitTextUpdate(
    private val textView: TextView,
    private val outer: CreatFinancingDialogContent,
    private val dialog: CustomDialogFragment
) : (Observer<Double>, Double?) -> Unit {
    override fun invoke(observer: Observer<Double>, amount: Double?) {
        // A null amount shows only the unit. For example, 3.5 with unit 吨 gives "3.5吨".
        textView.text = (amount?.toString() ?: "") + (outer.data.enumdicname ?: "")
    }
}
