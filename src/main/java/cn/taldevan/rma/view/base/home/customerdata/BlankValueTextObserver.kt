/*
 * Shows the result of isBlankString on the selected value in a TextView and colors the text
 * rma_black_33.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * 选择结果文本 Observer
 */
private class BlankValueTextObserver(
    private val textView: TextView
) : (Observer<SelectData>, SelectData?) -> Unit
{
    override fun invoke(observer: Observer<SelectData>, data: SelectData?)
    {
        // A null selection or null value sets the text to null, and the color is still applied.
        textView.text = data?.value?.isBlankString()
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
