/*
 * Observer callback that shows the chosen pickup type label, e.g. 邮寄 for mail, and clears it when
 * data is null.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class PickUpTypeObserver(private val textView: TextView): (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        textView.text = data?.value
    }
}
