/*
 * Callback that puts the selected SelectData value into a TextView and sets the text colour to
 * rma_black_33.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.R
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * 将选中项的值显示到文本框
 */
 internal class ReportSelectText3(val textView: TextView) : (@ParameterName("t") Observer<SelectData>, @ParameterName("data") SelectData?) -> Unit {
    override fun invoke(t: Observer<SelectData>, data: SelectData?) {
        // Null data yields null text, shown by the TextView as an empty field.
        textView.text = data?.value
        // The colour change does not depend on data, so it also runs for null input.
        textView.setTextColorInt(R.color.rma_black_33)
    }

}
