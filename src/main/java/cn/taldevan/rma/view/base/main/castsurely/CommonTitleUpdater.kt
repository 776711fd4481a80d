/*
 * Observer callback that switches the title to the modify label when the emitted strategy data has
 * a non-empty goodsid; null data or an empty goodsid leave the title unchanged.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.RStrategyData

class CommonTitleUpdater(private val commonTitle: TextView):(Observer<RStrategyData>, RStrategyData?)-> kotlin.Unit{
    override fun invoke(p1: Observer<RStrategyData>, p2: RStrategyData?) {
        if (!p2?.goodsid.isNullOrEmpty()) {
            commonTitle.setText("修改定投")
        }
    }

}
