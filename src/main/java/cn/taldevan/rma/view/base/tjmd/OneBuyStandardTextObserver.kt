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
        // Kotlin string concatenation turns a null value or a missing standard into the text
        // "null". For example, 5 with no standard shows "5null".
        textView.text = value.toString() + data.wrFtWrstandard?.enumdicname
    }
}
