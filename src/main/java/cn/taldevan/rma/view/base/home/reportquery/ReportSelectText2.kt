/*
 * Callback that copies a selected item's value into its TextView, then sets the text colour to
 * rma_black_33, regardless of what was chosen.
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
 internal class ReportSelectText2(val textView: TextView) : (@ParameterName("t") Observer<SelectData>,
                                                            @ParameterName("data") SelectData?) -> Unit {
    override fun invoke(t: Observer<SelectData>, data: SelectData?) {
        // When data is null the text becomes null, which a TextView displays as empty.
        textView.text = data?.value
        // The colour is applied on every call, including null data.
        textView.setTextColorInt(R.color.rma_black_33)
    }

}
