/*
 * Shows the observed count followed by the unit name from the listing's warehouse standard.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

class ListedCountObserver(
    private val textView: TextView,
    private val ui: FloatBuyListedUI,
    private val data: ListedData,
    private val tag: String
) : (Observer<Int>, Int?) -> Unit {

    override fun invoke(
        t: Observer<Int>,
        u: Int?
    ) {
        // A null count or a missing standard prints as the text null.
        textView.text = "${u.toString()}${data.wrFtWrstandard?.enumdicname}"
    }
}
