/*
 * Click handler that opens AboutActivity with an Intent carrying no extras; the wrapped layout
 * serves only as the package context that setClass needs.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.main.about.AboutActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 *         关于
 */
class AboutClick(private val linearLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {

        var intent = Intent()
        intent.setClass(linearLayout.context, AboutActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
