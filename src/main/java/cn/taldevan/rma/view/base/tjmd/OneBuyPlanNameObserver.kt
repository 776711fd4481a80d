/*
 * Shows the name of each emitted performance template in the TextView and sets the text to a fixed
 * color.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

/**
 * Shows the selected performance template's name.
 */
internal class OneBuyPlanNameObserver(private val textView: TextView) :
    (Observer<PermancePlanTmpData>, PermancePlanTmpData?) -> Unit {
    override fun invoke(observer: Observer<PermancePlanTmpData>, plan: PermancePlanTmpData?) {
        // A null template or name leaves the text empty.
        textView.text = plan?.templatename
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
