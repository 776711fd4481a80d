/*
 * Observer body that writes an enumdicname into the bound TextView, choosing between the observed
 * data and the host's selectWrStandModel.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

class WrStandardTextObserver(
    private val textView: TextView,
    private val host: AddHedgePlanActivity
): (Observer<SelectData>, SelectData?) -> Unit{
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // An already chosen model name takes precedence over the observed value
        if(host.selectWrStandModel.value?.id.isNullOrEmpty()){
            // Taken when selectWrStandModel is null or its id is null or empty, so the observed
            // data's name is shown.
            textView.text = data?.enumdicname
        }else{
            // With a non-empty id, for example after WrStandardSelected has posted a pick, that
            // model's name replaces the observed one.
            textView.text = host.selectWrStandModel.value?.enumdicname
        }
    }
}
