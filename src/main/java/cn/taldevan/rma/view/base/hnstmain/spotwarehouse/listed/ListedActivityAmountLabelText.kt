/*
 * Sets the amount caption from the selected SelectData: ids "1" and "3" get one caption, and every
 * other id, including a null selection, gets the other.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

internal class ListedActivityAmountLabelText(
    private val textView: TextView
) : (Observer<SelectData>, SelectData?) -> Unit {

    override fun invoke(p1: Observer<SelectData>, p2: SelectData?) {
        if (p2?.id != "1" && p2?.id != "3") {
            textView.text = "估算总额"
        } else {
            textView.text = "挂牌金额"
        }
    }
}
