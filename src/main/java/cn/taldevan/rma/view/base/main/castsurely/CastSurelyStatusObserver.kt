/*
 * Shows the trigger status as text: status "1" and "2" each map to a fixed label, and any other
 * value, including null data, shows "--".
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.RSTriggerLogData

class CastSurelyStatusObserver(var textView: TextView) : Function2<Observer<RSTriggerLogData>, RSTriggerLogData?, Unit> {

    override fun invoke(rmaObserver: Observer<RSTriggerLogData>, data: RSTriggerLogData?) {

        when (data?.triggerstatus) {
            "1" -> textView.text = "定投成功"
            "2" -> textView.text = "定投失败"
            else -> textView.text = "--"
        }
    }


}
