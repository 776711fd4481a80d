/*
 * Callable that shows the given template's name on its text view and recolours the text.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

/**
 * 模板数据变化时，将模板名称设置到textView上
 */
private class TemplateNameObserver(private val textView: TextView) :(Observer<PermancePlanTmpData>, PermancePlanTmpData?) -> Unit {
    override fun invoke(p1: Observer<PermancePlanTmpData>, p2: PermancePlanTmpData?) {
        // Null data clears the text.
        textView.text = p2?.templatename
        // Colour is reset on every call, null data included.
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
