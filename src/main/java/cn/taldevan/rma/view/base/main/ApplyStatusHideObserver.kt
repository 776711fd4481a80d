/*
 * Observer callback that sets a layout's visibility from broker application data: it hides the
 * layout for status "2" and shows it otherwise. It mirrors ApplyStatusShowObserver, so for the
 * same data exactly one of the two layouts is visible, unless userinfotype 2 hides both.
 */
package cn.taldevan.rma.view.base.main

import android.view.View

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BrokerApplyData

import org.jetbrains.anko._LinearLayout

class ApplyStatusHideObserver(val layout: _LinearLayout) : (Observer<BrokerApplyData>, BrokerApplyData?) -> Unit {
    override fun invoke(p1: Observer<BrokerApplyData>, it: BrokerApplyData?) {
        // A logged-in user whose userinfotype is 2 has the layout hidden whatever the data says;
        // the early return stops the status check from showing it again.
        if (GlobalDataCollection.instance?.loginQueryData?.userInfo != null) {
            if (GlobalDataCollection.instance?.loginQueryData?.userInfo!!.userinfotype == 2) {
                layout.visibility = View.GONE
                return
            }
        }

        // Null data or a null status never equals "2", so the layout is shown in that case.
        if (it?.applystatus == "2")
        {
            layout.visibility = View.GONE
        } else
            layout.visibility = View.VISIBLE
    }
}
