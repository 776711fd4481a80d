/*
 * Sets an edit text's hint from the observed selection's id: "1" gets one fixed hint, and any
 * other id or a null selection gets the other.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.EditText
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

internal class Id1NameHintObserver(val editText: EditText) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        if (data?.id == "1") {
            editText.hint = "请输入姓名"
        } else {
            editText.hint = "请输入企业名称"
        }
    }
}
