/*
 * Shows the user name of a delivered trade link record in the TextView given at construction.
 */
package cn.taldevan.rma.view.base.spot.associated.externalorder

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.InnerTradeLinkData

class UserNameBinder(private val textView: TextView) :
    (Observer<InnerTradeLinkData>, InnerTradeLinkData?) -> Unit {
    override fun invoke(p1: Observer<InnerTradeLinkData>, p2: InnerTradeLinkData?) {
        // A null record sets null text.
        textView.text = p2?.username
    }

}
