/*
 * Click handler that starts SelectPerformanceTemplateActivity for a result with request code 1004,
 * using the layout only for its context.
 */
package cn.taldevan.rma.view.base.tjmd

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.performancetemplate.SelectPerformanceTemplateActivity
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import org.jetbrains.anko._LinearLayout

internal class OneSellListedUIPerformanceTemplateLambda(private val layout: _LinearLayout, private val ui: OneSellListedUI, private val data: ListedData) : Function1<View, Unit> {
    override fun invoke(p1: View) {
                val intent = Intent()
                intent.setClass(layout.context, SelectPerformanceTemplateActivity::class.java)
        // Launching through the fragment rather than the activity delivers the result to the
        // fragment's onActivityResult with code 1004.
        ui.fragment.startActivityForResult(intent, 1004)
    }
}
