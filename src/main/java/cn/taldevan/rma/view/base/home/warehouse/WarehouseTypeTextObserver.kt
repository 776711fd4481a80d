/*
 * Shows the value text of the selected warehouse type in a TextView and sets the colour to
 * rma_black_33.
 */
package cn.taldevan.rma.view.base.home.warehouse

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

class WarehouseTypeTextObserver(private val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, selectData: SelectData?) {
        // A null selection clears the text, but the colour is still set.
        textView.text = selectData?.value
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
