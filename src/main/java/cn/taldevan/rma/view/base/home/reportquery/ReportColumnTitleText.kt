/*
 * Shows the first column's title in a TextView whenever this callback receives column data.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ColumnsData

/**
 * 报表行 列名
 */
 internal class ReportColumnTitleText(val textView: TextView) : (@ParameterName("t") Observer<MutableList<ColumnsData>>, @ParameterName("data") MutableList<ColumnsData>?) -> Unit {
    override fun invoke(t: Observer<MutableList<ColumnsData>>, data: MutableList<ColumnsData>?) {
        // Literal backslash-n pairs in the title become real line breaks; null or empty data
        // leaves the text empty.
        textView.text = data?.firstOrNull()?.columntitle?.replace("\\n","\n") ?: ""
    }

}
