/*
 * Click handler that launches SelectPerformanceTemplateActivity from the UI's activity for a
 * result, building the explicit intent with the layout's context.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.performancetemplate.SelectPerformanceTemplateActivity
import org.jetbrains.anko._LinearLayout

class SelectTemplateClick(private val layout: _LinearLayout, private val ui: TradeCircleListedSellUI) : Function1<View, Unit> {
    override fun invoke(view: View) {
        var intent = Intent()
        intent.setClass(layout.context, SelectPerformanceTemplateActivity::class.java)
        // Request code 1004 identifies this result when it returns to the activity's
        // onActivityResult.
        ui.activity.startActivityForResult(intent, 1004)
    }

}
