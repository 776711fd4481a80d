/*
 * Shows the observed account on a text view, writing its id and name separated by three spaces and
 * switching the text to a dark color on every update.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

class AccountTextObserver(private val textView: TextView) : (Observer<AccountData?>,AccountData?) -> Unit
{
    override fun invoke(p1: Observer<AccountData?>, data: AccountData?)
    {
        // With a null account both parts print as "null", giving "null   null".
        textView.text = "${data?.accountid}   ${data?.accountname}"
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
