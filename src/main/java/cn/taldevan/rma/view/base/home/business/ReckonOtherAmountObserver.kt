/*
 * Shows the observed BusinessData's reckonotheramount, passed through isBlankNumber, in the given
 * text view; the Observer argument is ignored.
 */
package cn.taldevan.rma.view.base.home.business

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.global.isBlankNumber

internal class ReckonOtherAmountObserver(val textView: TextView) : (Observer<BusinessData>, BusinessData?) -> Unit {
    override fun invoke(observer: Observer<BusinessData>, data: BusinessData?) {
        textView.text = data?.reckonotheramount?.isBlankNumber()
    }
}
