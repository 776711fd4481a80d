/*
 * Switches a TextView's title between an ID-card number label, when the selected id equals "1",
 * and a general document number label for any other id or a null selection.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * 证件号码提示标题 Observer
 */
internal class IdNumberHintTextObserver(
    private val textView: TextView
) : (Observer<SelectData>, SelectData?) -> Unit
{
    override fun invoke(observer: Observer<SelectData>, data: SelectData?)
    {
        if (data?.id == "1")
            textView.text = "身份证号码"
        else
            textView.text = "证件号码"
    }
}
