/*
 * Puts the customer service number of the first AreaFinanceConfigData into a TextView when the
 * delivered list has entries.
 */
package cn.taldevan.rma.view.base.main

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AreaFinanceConfigData

/**
 * 区域财务配置客服号码
 */

class CustomerServiceNumberObserver(private val textView: TextView)
    :Function2<Observer<MutableList<AreaFinanceConfigData>>, MutableList<AreaFinanceConfigData>?, Unit>{
    override fun invoke(p1: Observer<MutableList<AreaFinanceConfigData>>, p2: MutableList<AreaFinanceConfigData>?) {
        // A null or empty list leaves the text unchanged, and entries after the first are ignored.
        if((p2?.size?:0) > 0){
            textView.text = p2?.get(0)?.customerservicenum
        }
    }

}
