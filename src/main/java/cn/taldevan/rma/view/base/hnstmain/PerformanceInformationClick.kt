/*
 * Click handler that opens PerformanceInformationActivity with an Intent carrying no extras,
 * taking only the context from the wrapped layout so setClass can name the target component.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.performance.PerformanceInformationActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 *         业绩信息
 */
class PerformanceInformationClick(private val verticalLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {

        var intent = Intent()
        intent.setClass(verticalLayout.context, PerformanceInformationActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
