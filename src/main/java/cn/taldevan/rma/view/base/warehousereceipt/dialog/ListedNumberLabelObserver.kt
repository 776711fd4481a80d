/*
 * Shows the observed maximum listed quantity followed directly by the standard's enumdicname; a
 * null part renders as the text "null".
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

class ListedNumberLabelObserver(textView: TextView, val ui: FloatBuyListedUI, val data: ListedData, val tag: String) :
    (Observer<Int>, Int?) -> Unit {

    private val view: TextView = textView

    override fun invoke(p1: Observer<Int>, maxValue: Int?) {
        view.text = "$maxValue${data.wrFtWrstandard?.enumdicname}"
    }
}
