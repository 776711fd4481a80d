/*
 * Describes the chosen deduction cycle. Id "1" gives weekly wording with the weekday value, and
 * any other id, or none, gives monthly wording with the day value.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class RegularCycleTextObserver(val textView: TextView)
    : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(p1: Observer<SelectData>, data: SelectData?) {
        textView.text = if (data?.id == "1") {
            "每周一次，每周${data?.value}扣款"
        } else {
            "每月一次，每月${data?.value}日扣款"
        }
    }
}
