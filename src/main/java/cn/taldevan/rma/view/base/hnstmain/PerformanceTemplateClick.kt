/*
 * Opens PerformanceTemplateActivity when the row is clicked. An explicit intent is built from the
 * wrapped layout's context and started via ActivityUtils, and the view passed to the handler is
 * ignored.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.performancetemplate.PerformanceTemplateActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 * @description:履约模板点击事件
 */
class PerformanceTemplateClick(private val layout: _LinearLayout):(View)->Unit {

    override fun invoke(view: View) {
        val intent = Intent()
        intent.setClass(layout.context, PerformanceTemplateActivity::class.java)
        ActivityUtils.startActivity(intent)

    }
}
