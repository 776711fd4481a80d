/*
 * Shows the selected performance template's name and switches the text to the rma_black_33 colour
 * whenever the observed selection changes.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

class OneBuyTemplateTextLambda(val textView: TextView) : Function2<Observer<PermancePlanTmpData>, PermancePlanTmpData?, Unit> {
    override fun invoke(observer: Observer<PermancePlanTmpData>, data: PermancePlanTmpData?) {
        // A null template leaves the TextView empty.
        textView.text = data?.templatename
        // The colour is applied even when the name is null.
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
