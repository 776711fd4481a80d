package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

/**
 * Shows the observed value followed by the standard's unit name.
 */
internal class OneBuyStandardTextObserver(
    private val textView: TextView, private val ui: OneBuyListedUI, private val data: ListedData
) : (Observer<Int>, Int?) -> Unit {
    override fun invoke(observer: Observer<Int>, value: Int?) {
        // A null value or a missing standard is shown as blank rather than the text
        // "null". For example, 5 with no standard shows "5".
        textView.text = (value?.toString() ?: "") + (data.wrFtWrstandard?.enumdicname ?: "")
    }
}
