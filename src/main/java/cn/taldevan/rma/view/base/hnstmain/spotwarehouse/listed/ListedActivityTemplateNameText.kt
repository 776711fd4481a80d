/*
 * Shows the template name of the observed PermancePlanTmpData in dark text. A null value clears
 * the text, but the dark color is still applied on every change.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

internal class ListedActivityTemplateNameText(
    private val textView: TextView
) : (Observer<PermancePlanTmpData>, PermancePlanTmpData?) -> Unit {

    override fun invoke(p1: Observer<PermancePlanTmpData>, p2: PermancePlanTmpData?) {
        textView.text = p2?.templatename
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
