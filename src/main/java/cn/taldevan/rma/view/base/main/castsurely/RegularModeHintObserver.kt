/*
 * Sets the input hint to weight or amount wording by pay type id. Any other id, or null, leaves
 * the previous hint in place.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.widget.EditText

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class RegularModeHintObserver(val editText: EditText)
    : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(p1: Observer<SelectData>, data: SelectData?) {
        when {
            data?.id == "1" -> editText.hint = "请输入定投重量"
            data?.id == "2" -> editText.hint = "请输入定投金额"
        }
    }
}
