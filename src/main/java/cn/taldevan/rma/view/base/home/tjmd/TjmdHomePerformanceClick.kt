/*
 * Click handler that opens PerformanceInformationActivity. The held layout only provides the
 * context for the intent, and the clicked view argument is ignored.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.hnstmain.performance.PerformanceInformationActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

class TjmdHomePerformanceClick (private val verticalLayout: _LinearLayout):(View?)->Unit{
    override fun invoke(p1: View?) {
        val intent = Intent()
        intent.setClass(verticalLayout.context, PerformanceInformationActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
