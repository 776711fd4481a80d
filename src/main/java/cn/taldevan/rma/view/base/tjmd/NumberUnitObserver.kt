/*
 * Observer callback that shows an integer count followed by the unit name taken from enumdicname
 * on data.wrFtWrstandard.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

internal class NumberUnitObserver(private val textView: TextView,
                                  private val ui: TjmdFloatBuyListedUI,
                                  private val data: ListedData,
                                  private val tag: String) : (Observer<Int>, Int?) -> Unit {

    override fun invoke(p1: Observer<Int>, p2: Int?) {
        // A null count or missing standard is rendered as the text null.
        textView.text = "${p2.toString()}${data.wrFtWrstandard?.enumdicname}"
    }
}
