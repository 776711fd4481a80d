/*
 * Starts SelectPerformanceTemplateActivity for a result when the template row is tapped.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.content.Intent
import android.view.View
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.view.base.hnstmain.performancetemplate.SelectPerformanceTemplateActivity
import org.jetbrains.anko._LinearLayout

/**
 * 选择履约模版的监听器
 */
internal class SelectTemplateClickListener(
    private val layout: _LinearLayout,
    val ui: OneSellListedUI,
    private val data: OrderQuoteData
) : (View) -> Unit {
    override fun invoke(v: View) {
        // 点击切换模版后就跳转界面
        val intent: Intent = Intent().apply {
            // The layout is used only for its context, to build the explicit intent.
            setClass(layout.context, SelectPerformanceTemplateActivity::class.java)
        }
        // The activity is launched from ui.activity, so the result is delivered there with request
        // code 1004.
        ui.activity.startActivityForResult(intent, 1004)
    }
}
