/*
 * Chooses the phone field's hint from the observed selection's id: "1" gets the first fixed hint,
 * and other ids or a null selection get the second.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.EditText
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

internal class Id1PhoneHintObserver(val editText: EditText) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        if (data?.id == "1") {
            editText.hint = "请输入手机号码"
        } else {
            editText.hint = "请输入联系人手机号码"
        }
    }
}
