/*
 * Shows the templatename of each received PermancePlanTmpData in a TextView and applies the
 * rma_black_33 color on every update.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

class TemplateNameObserver(private val textView: TextView) : Function2<Observer<PermancePlanTmpData>, PermancePlanTmpData?, Unit> {
    override fun invoke(observer: Observer<PermancePlanTmpData>, data: PermancePlanTmpData?) {
        // Null data assigns a null CharSequence, which leaves the TextView empty.
        textView.text = data?.templatename
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
