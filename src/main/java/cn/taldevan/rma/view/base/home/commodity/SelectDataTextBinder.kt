/*
 * Shows a picked SelectData on a TextView: a null or empty value leaves the current text
 * untouched, otherwise the value becomes the text.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * @description select data text binder
 */
internal class SelectDataTextBinder(private val textView: TextView) : (Observer<SelectData>, SelectData?) -> Unit {

    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // Either way the same rma_black_33 colour is applied, so only the text differs between the
        // branches.
        if (data?.value.isNullOrEmpty()) {
            textView.setTextColorInt(R.color.rma_black_33)
        }else{
            textView.text = data?.value
            textView.setTextColorInt(R.color.rma_black_33)
        }
    }
}
