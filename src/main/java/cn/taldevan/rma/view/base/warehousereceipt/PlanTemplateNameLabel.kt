/*
 * Puts a plan template's name into a TextView and applies the rma_black_33 colour through
 * setTextColorInt on each delivered value.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

private class PlanTemplateNameLabel(val textView: TextView): ((Observer<PermancePlanTmpData>, PermancePlanTmpData?) -> Unit)  {
    override fun invoke(p1: Observer<PermancePlanTmpData>, p2: PermancePlanTmpData?) {
        // Null data sets the text to null, leaving the label empty.
        textView.text = p2?.templatename
        textView.setTextColorInt(R.color.rma_black_33)
    }

}
