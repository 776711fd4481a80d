/*
 * Shows the selected item's value in dark text. A null selection clears the text but still applies
 * the dark color, and both steps run on every change.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

internal class ListedActivityValueText(
    private val textView: TextView
) : (Observer<SelectData>, SelectData?) -> Unit {

    override fun invoke(p1: Observer<SelectData>, p2: SelectData?) {
        textView.text = p2?.value
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
