/*
 * Each time the observed BusinessData is delivered, the text view shows the added margin, or the
 * decreased margin when no added margin is present, formatted through isBlankNumber.
 */
package cn.taldevan.rma.view.base.home.business

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.global.isBlankNumber

internal class MarginObserver(val textView: TextView) : (Observer<BusinessData>, BusinessData?) -> Unit {
    override fun invoke(observer: Observer<BusinessData>, data: BusinessData?) {
        // A null or empty addmargin selects the decmargin branch. A null data also lands there, so
        // the text is set to null.
        textView.text = if (data?.addmargin.isNullOrEmpty()) {
            data?.decmargin?.isBlankNumber()
        } else {
            data?.addmargin?.isBlankNumber()
        }
    }
}
