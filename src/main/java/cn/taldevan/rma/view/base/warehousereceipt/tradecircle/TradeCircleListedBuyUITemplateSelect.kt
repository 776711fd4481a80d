/*
 * Click handler that opens SelectPerformanceTemplateActivity for a result under request code 1003,
 * so the chosen template returns through ui.activity's activity-result callback.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.hnstmain.performancetemplate.SelectPerformanceTemplateActivity

import org.jetbrains.anko._LinearLayout

class TradeCircleListedBuyUITemplateSelect(
        private val layout: _LinearLayout,
        private val ui: TradeCircleListedBuyUI
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val intent = Intent()
        // The layout's context only resolves the target class; ui.activity starts the intent and
        // so receives the result.
        intent.setClass(layout.context, SelectPerformanceTemplateActivity::class.java)
        /**
         *  1003 表达挂牌时选择履约方案
         */
        ui.activity.startActivityForResult(intent, 1003)
    }
}
