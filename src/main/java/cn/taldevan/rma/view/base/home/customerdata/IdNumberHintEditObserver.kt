/*
 * Sets an EditText's hint from the observed selection. It uses a fixed ID-card prompt when the
 * selected id is the string "1", and the please_input_card_number resource otherwise.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.EditText
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * 证件号码输入框提示 Observer
 */
internal class IdNumberHintEditObserver(
    private val editText: EditText
) : (Observer<SelectData>, SelectData?) -> Unit
{
    override fun invoke(observer: Observer<SelectData>, data: SelectData?)
    {
        // A null selection takes the resource branch.
        if (data?.id == "1")
            editText.hint = "请输入身份证号码"
        else
            editText.hint = editText.resources.getString(R.string.please_input_card_number)
    }
}
