/*
 * Handles a click by starting SelectPerformanceTemplateActivity for a result, so the chosen
 * template is delivered to the fragment rather than handled here.
 */
package cn.taldevan.rma.view.base.tjmd

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.hnstmain.performancetemplate.SelectPerformanceTemplateActivity
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import org.jetbrains.anko._LinearLayout

/**
 * Opens the performance template picker; the result comes back to the fragment.
 */
internal class OneBuyPerformanceTemplateClick(
    private val layout: _LinearLayout, private val ui: OneBuyListedUI, private val data: ListedData
) : (View) -> Unit {
    override fun invoke(view: View) {
        layout.context.apply {
            val intent = Intent()
            intent.setClass(this, SelectPerformanceTemplateActivity::class.java)
            // Started from the fragment so that its onActivityResult receives the result with
            // request code 1004.
            ui.fragment.startActivityForResult(intent, 1004)
        }
    }
}
