/*
 * Observer callback that shows a layout only when the broker application status is "2" and hides
 * it otherwise. It is the inverse of ApplyStatusHideObserver, and both hide their layout for a
 * logged-in user whose userinfotype is 2.
 */
package cn.taldevan.rma.view.base.main

import android.view.View

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BrokerApplyData

import org.jetbrains.anko._LinearLayout

class ApplyStatusShowObserver(val layout: _LinearLayout) : (Observer<BrokerApplyData>, BrokerApplyData?) -> Unit {
    override fun invoke(p1: Observer<BrokerApplyData>, it: BrokerApplyData?) {
        if (GlobalDataCollection.instance?.loginQueryData?.userInfo != null) {
            // The early return keeps the status check below from making the layout visible again
            // for this user type.
            if (GlobalDataCollection.instance?.loginQueryData?.userInfo!!.userinfotype == 2) {
                layout.visibility = View.GONE
                return
            }
        }
        // Null data or a null status compares unequal to "2", so the layout stays hidden.
        if (it?.applystatus == "2")
        {
            layout.visibility = View.VISIBLE
        } else
            layout.visibility = View.GONE
    }
}
