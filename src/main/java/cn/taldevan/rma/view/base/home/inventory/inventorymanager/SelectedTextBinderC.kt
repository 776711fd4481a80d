/*
 * Mirrors an observed selection into a label: the value goes into the text and the colour comes
 * from a fixed colour resource.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

internal class SelectedTextBinderC(private val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, selected: SelectData?) {
        // A null selection empties the label, and the recolouring still happens.
        textView.text = selected?.value
        setTextColorInt(textView, R.color.rma_black_33)
    }
}
