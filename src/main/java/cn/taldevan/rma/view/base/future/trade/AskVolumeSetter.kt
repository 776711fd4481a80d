/*
 * Writes the ask volume from each QuoteDayData update into one TextView, shaped as an
 * observer-style callback.
 */
package cn.taldevan.rma.view.base.future.trade

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.QuoteDayData

internal class AskVolumeSetter(private val textView: TextView) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        // When data is null, the text becomes the string "null".
        textView.text = data?.askvolume.toString()
    }
}
