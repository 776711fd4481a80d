/*
 * Observer callback that copies the refernum of each broker application update into a TextView;
 * null data or a null refernum leaves the view empty.
 */
package cn.taldevan.rma.view.base.main

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.BrokerApplyData

class ReferNumObserver(private val textView: TextView) : (Observer<BrokerApplyData>, BrokerApplyData?) -> Unit {
    override fun invoke(p1: Observer<BrokerApplyData>, it: BrokerApplyData?) {
        textView.text = it?.refernum
    }
}
