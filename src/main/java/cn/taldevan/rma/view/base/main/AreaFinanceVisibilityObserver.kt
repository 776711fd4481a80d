/*
 * Makes a LinearLayout visible once a non-empty list of AreaFinanceConfigData is delivered to this
 * observer callback.
 */
package cn.taldevan.rma.view.base.main

import android.view.View

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AreaFinanceConfigData

import org.jetbrains.anko._LinearLayout

/**
 * 有区域财务配置时显示
 */

class AreaFinanceVisibilityObserver(private val linearLayout: _LinearLayout)
    :Function2<Observer<MutableList<AreaFinanceConfigData>>, MutableList<AreaFinanceConfigData>?, Unit>{
    override fun invoke(p1: Observer<MutableList<AreaFinanceConfigData>>, p2: MutableList<AreaFinanceConfigData>?) {
        // A null or empty list leaves visibility as it was, so this callback never hides the
        // layout.
        if((p2?.size?:0) > 0){
            linearLayout.visibility = View.VISIBLE

        }
    }

}
