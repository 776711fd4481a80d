/*
 * Observer that shows the quantity followed by the standard's unit name; a null count or name each
 * renders as "null".
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

internal class FloatBuyListedUINumberTextObserver(val textView: TextView, val ui: FloatBuyListedUI, val data: ListedData, val tag: String) : (Observer<Int>, Int?) -> Unit {
    override fun invoke(observer: Observer<Int>, number: Int?) {
        textView.text = "${number.toString()}${data.wrFtWrstandard?.enumdicname}"

    }

}
