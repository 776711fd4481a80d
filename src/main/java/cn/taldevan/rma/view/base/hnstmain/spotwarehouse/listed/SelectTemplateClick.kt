/*
 * Click handler that opens SelectPerformanceTemplateActivity for a result, building the intent
 * from the layout's context.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.hnstmain.performancetemplate.SelectPerformanceTemplateActivity


import org.jetbrains.anko._LinearLayout

// 上市活动，跳转到选择模板页
internal class SelectTemplateClick(val linearLayout: _LinearLayout, val activity: ListedActivity): Function1<View, Unit> {
	override fun invoke(v: View) {
		val i = Intent()
		i.setClass(linearLayout.context, SelectPerformanceTemplateActivity::class.java)
		// Request code 1004 tags this result when it returns to ListedActivity's result handling.
		activity.startActivityForResult(i, 1004)
	}
}
