/*
 * On tap, launches SelectPerformanceTemplateActivity from the listing UI's activity under request
 * code 1004, so the chosen template returns to that activity's onActivityResult; the layout only
 * supplies the context.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.content.Intent
import android.view.View

import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.view.base.hnstmain.performancetemplate.SelectPerformanceTemplateActivity

import org.jetbrains.anko._LinearLayout

class OneBuyTemplateClickLambda(val layout: _LinearLayout, val ui: OneBuyListedUI, val data: OrderQuoteData) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val intent = Intent()
        intent.setClass(layout.context, SelectPerformanceTemplateActivity::class.java)
        ui.activity.startActivityForResult(intent, 1004)
    }
}
