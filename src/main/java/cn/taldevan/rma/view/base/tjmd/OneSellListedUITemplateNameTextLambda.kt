/*
 * Observer callback that puts the observed template's name into the TextView, showing empty text
 * for a null template, then passes R.color.rma_black_33 to setTextColorInt on every update.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

internal class OneSellListedUITemplateNameTextLambda(private val textView: TextView) : Function2<Observer<PermancePlanTmpData>, PermancePlanTmpData?, Unit> {
    override fun invoke(p1: Observer<PermancePlanTmpData>, p2: PermancePlanTmpData?) {
        textView.text = p2?.templatename
                textView.setTextColorInt(R.color.rma_black_33)
    }
}
